/*
 * Callback a paged list view uses to request items of one worker type with filter arguments.
 */
package com.galvimex.andunss.views;

import android.os.Bundle;

import com.galvimex.andunss.data.DataService;

public interface ListViewLoader {
    String SAVE_STATE_ITEMS = "SaveStateItems";

    void loadItems(DataService.WORKER_TYPE workerName, Bundle FilterBundle);
}
