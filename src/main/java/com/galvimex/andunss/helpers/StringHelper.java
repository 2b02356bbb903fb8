/*
 * Builds a comma-separated list of profile IDs for use as a request parameter.
 */
package com.galvimex.andunss.helpers;

import com.galvimex.andunss.model.Profile;

import java.util.List;

public final class StringHelper {

    private StringHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * For example, IDs 4, 9 and 15 give "4,9,15". An empty list gives an empty string, and a null
     * list throws.
     */
    public static String getUsersParam(final List<Profile> selected) {
        final StringBuffer stringBuffer = new StringBuffer();

        final int length = selected.size();
        for (int i = 0; i < length; i++) {
            final Profile user = selected.get(i);
            stringBuffer.append(user.getId());
            // No comma is added after the last ID.
            if (i != length - 1) {
                stringBuffer.append(",");
            }
        }

        return stringBuffer.toString();
    }
}
