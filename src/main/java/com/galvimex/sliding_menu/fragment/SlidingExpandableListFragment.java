/*
 * Shows a two-level menu in an ExpandableListView whose parent and child items come either from a
 * parsed XML menu resource or from items added in code. A menu resource or header view supplied
 * before the activity or list exists is stored and applied later, in onActivityCreated and
 * onViewCreated. Group and child clicks pass the clicked item's id to the registered callback, and
 * its return value decides whether the list still handles the click. currentItemId drives the
 * checked state of each row. When scrolling is enabled, setAdapter finds that item's position and
 * posts a scroll that runs after layout.
 */
package com.galvimex.sliding_menu.fragment;

import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class SlidingExpandableListFragment extends Fragment
{
	/**
	 * Assigned in onViewCreated, so calls that touch it directly, such as setBackgroundResource,
	 * need the view to exist first.
	 */
	private ExpandableListView rbmListView;
	private ExpandableAdapter mAdapter;
	private View mHeader;
	private SlidingExpandableMenuCallback callback;
	private ArrayList<SlidingMenuListParentItem> menuItems;
	/**
	 * -1 means no item is selected. Both parent and child ids are compared against this value.
	 */
	private long currentItemId = -1;
	private boolean mDisplayArrows = false;
	private boolean mExpanditems;
	/**
	 * A menu resource id held until an activity is available; -1 means none is pending.
	 */
	private int mMenu = -1;
	/**
	 * Set once a menu has been parsed, so onActivityCreated does not parse the pending resource a
	 * second time.
	 */
	private boolean menuSet = false;
	/**
	 * Filled by setSelectedGroupOrChild. A child position of -1 with a valid group means the group
	 * itself is selected.
	 */
	private int mSelectedGroupPosition = -1;
	private int mSelectedChildPosition = -1;
	private Typeface mCustomTypeFace;
	private boolean mScrollToItem = false;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the current parent item selected
	 * @return the current parent item selected
	 */
	public SlidingMenuListParentItem getCurrentParentItem()
	{
		// Only parent ids are matched, so a selected child id gives null here.
		if (currentItemId == -1 || menuItems == null || menuItems.size() == 0)
			return null;

		for (final SlidingMenuListParentItem item : menuItems)
		{
			if (item.id == currentItemId)
				return item;
		}

		return null;
	}

	/**
	 * Sets the custom type face which will be used to display all text view
	 * @param font The font to set
	 */
	public void setCustomTypeface(final Typeface font)
	{
		mCustomTypeFace = font;
	}

	/**
	 * Sets the current item selected (parent or child)
	 * @param menuItemId The id of the current item to set
	 */
	public void setCurrentItem(final long menuItemId)
	{
		currentItemId = menuItemId;
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the current item id selected (parent or child)
	 * @return the current item id selected
	 */
	public long getCurrentItemId()
	{
		return currentItemId;
	}

	/**
	 * Sets if the list has to scroll to the current item selected (inc. child)
	 * @param scrollToItem true if the list has to scroll
	 */
	public void setScrollToItem(boolean scrollToItem)
	{
		this.mScrollToItem = scrollToItem;
	}

	/**
	 * Walks the groups in order, and each group's children, until one id equals currentItemId. For
	 * example, if group 1's second child matches, the result is group 1, child 1. If nothing
	 * matches, both positions keep their earlier values.
	 */
	private void setSelectedGroupOrChild()
	{
		int groupPosition = 0;
		for (final SlidingMenuListParentItem item : menuItems)
		{
			if (item.id == currentItemId)
			{
				mSelectedGroupPosition = groupPosition;
				mSelectedChildPosition = -1;
				break;
			}

			// The stop flag lets a match inside a child list also end the outer loop.
			if (item.mChilds != null)
			{
				int childPosition = 0;
				boolean stop = false;
				for (final SlidingMenuChildItem childItem : item.mChilds)
				{
					if (childItem.id == currentItemId)
					{
						mSelectedGroupPosition = groupPosition;
						mSelectedChildPosition = childPosition;
						stop = true;
						break;
					}
					childPosition++;
				}

				if (stop)
					break;
			}

			groupPosition++;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View result;
		try
		{
			// The layout is inflated without attaching it to the container. If inflation throws,
			// the default Fragment view is used instead.
			result = inflater.inflate(R.layout.fgt_menu, null);
		}
		catch (final Exception e)
		{
			result = super.onCreateView(inflater, container, savedInstanceState);
		}
		return result;
	}

	/**
	 * Adds a view as header of the list
	 * @param view The header to add
	 */
	public void addHeader(final View view)
	{
		// Before the list exists, the header is kept in mHeader, which holds only one header, the
		// last one passed.
		if (rbmListView != null)
			rbmListView.addHeaderView(view);
		else
			mHeader = view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		rbmListView = (ExpandableListView) view.findViewById(R.id.rbm_listview);

		// Attaches any header stored by addHeader, then clears it so it is not added twice.
		if (mHeader != null)
		{
			rbmListView.addHeaderView(mHeader);
			mHeader = null;
		}

		rbmListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition,
					final long id)
			{
				boolean result = false;
				// groupPosition counts only groups, not headers, so it indexes menuItems directly.
				// Returning true consumes the click, so the group does not expand or collapse.
				if (callback != null)
					result = callback.selectRibbonMenuItem(menuItems.get(groupPosition).id);
				return result;
			}
		});
		rbmListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition,
					final int childPosition, final long id)
			{
				boolean result = false;
				// Child clicks report the child's own id, not its parent's.
				if (callback != null)
					result = callback.selectRibbonMenuItem(menuItems.get(groupPosition).mChilds.get(childPosition).id);
				return result;
			}
		});
	}

	public void setMenuClickCallback(final SlidingExpandableMenuCallback callback)
	{
		this.callback = callback;
	}

	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Applies a menu that setMenuItems stored while no activity was attached.
		if (!menuSet && mMenu != -1)
			setMenuItems(mMenu);

		// Covers items added through addMenuItem before the view existed, and an adapter created
		// while the list was still null.
		if (menuItems != null)
		{
			if (rbmListView.getAdapter() == null)
				setAdapter();
		}
	}

	public void setMenuItems(int menu)
	{
		// Parsing needs resources, so without an activity only the id is stored, for
		// onActivityCreated.
		if (getActivity() != null)
		{
			parseXml(menu);
			if (menuItems != null && menuItems.size() > 0)
				setAdapter();
			menuSet = true;
		}
		else
			mMenu = menu;
	}

	/**
	 * Without an adapter or before the list view exists, the expand flag is kept and applied later in
	 * setAdapter.
	 */
	public void setMenuItems(final int menu, final boolean expand)
	{
		setMenuItems(menu);
		// When the adapter and list already exist and expand is false, mExpanditems keeps its
		// earlier value.
		if (mAdapter != null && rbmListView != null)
		{
			if (expand)
				expandGroups();
		}
		else
			mExpanditems = expand;
	}

	/**
	 * Expand all groups
	 */
	private void expandGroups()
	{
		for (int i = 0; i < mAdapter.getGroupCount(); i++)
			rbmListView.expandGroup(i);
	}

	public void setDisplayArrows(final boolean arrows)
	{
		mDisplayArrows = arrows;
	}

	/**
	 * Remove all items of the list
	 */
	public void clearMenuItems()
	{
		if (menuItems != null)
			menuItems.clear();
	}

	/**
	 * Adds a parent item to the list, at the end
	 * @param item the parent item to add
	 */
	public void addMenuItem(final SlidingMenuListParentItem item)
	{
		// Unlike the indexed overload, this does not notify the adapter, so a call to
		// notifyDataSetChanged is needed to redraw.
		if (menuItems != null)
			menuItems.add(item);
		else
		{
			menuItems = new ArrayList<SlidingMenuListParentItem>();
			menuItems.add(item);
		}
	}

	/**
	 * Adds a parent item to the list, at the specified position
	 * @param index the position of the parent item to insert
	 * @param item the parent item to add
	 */
	public void addMenuItem(int index, final SlidingMenuListParentItem item)
	{
		if (menuItems == null)
			menuItems = new ArrayList<SlidingMenuListParentItem>();
		// Clamps the index into [0, size]. With 3 items, an index of 7 appends at 3 and an index
		// of -2 inserts at 0.
		if (index < 0)
			index = 0;
		if (index > menuItems.size())
			index = menuItems.size();
		menuItems.add(index, item);

		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Notify the adapter that a data has changed
	 */
	public void notifyDataSetChanged()
	{
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Remove a parent item at index position
	 * @param index the position of the parent item to remove
	 */
	public void removeMenuItem(int index)
	{
		if (menuItems != null)
		{
			// An index out of range is ignored and leaves the list unchanged.
			if (index < 0 || index >= menuItems.size())
				return;
			menuItems.remove(index);
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Create the adapter and add it to the list
	 */
	public void setAdapter()
	{
		// A new adapter is built on each call. If the list does not exist yet, it is only attached
		// later, by onActivityCreated.
		mAdapter = new ExpandableAdapter();
		if (rbmListView != null)
			rbmListView.setAdapter(mAdapter);

		// The expand flag stays set, so every later setAdapter expands all groups again.
		if (mExpanditems)
			expandGroups();

		if (mScrollToItem && menuItems != null && menuItems.size() != 0)
		{
			setSelectedGroupOrChild();
			if (mSelectedGroupPosition != -1)
			{
				if (mSelectedChildPosition != -1)
				{
					// Posting delays the check until after layout, when the visible positions are
					// known.
					rbmListView.post(new Runnable()
					{
						@Override
						public void run()
						{
							final int first = rbmListView.getFirstVisiblePosition();
							final int last = rbmListView.getLastVisiblePosition();

							// getLastVisiblePosition is -1 before any row is laid out, so the
							// scroll is skipped in that case.
							if (last != -1)
							{
								// Flat position = headers + one row per earlier group + its
								// children if expanded + child index + 1. With 1 header, group 0
								// expanded with 3 children, group 1 collapsed and child 1 of group
								// 2: 1 + 4 + 1 + 2 = 8.
								int realPosition = rbmListView.getHeaderViewsCount();
								if (mSelectedGroupPosition != 0)
								{
									for (int i = 0; i < mSelectedGroupPosition; i++)
									{
										if (rbmListView.isGroupExpanded(i))
											realPosition += mAdapter.getChildrenCount(i) + 1;
										else
											realPosition++;
									}
								}

								realPosition += mSelectedChildPosition + 1;

								// A row at or past the last visible position counts as out of
								// view. The group is expanded first so that the selected child has
								// a row to scroll to.
								if (realPosition < first || realPosition >= last)
								{
									rbmListView.expandGroup(mSelectedGroupPosition);
									rbmListView.setSelectedChild(mSelectedGroupPosition, mSelectedChildPosition, true);
								}
							}
						}
					});
				}
				else
				{
					rbmListView.post(new Runnable()
					{
						@Override
						public void run()
						{
							final int first = rbmListView.getFirstVisiblePosition();
							final int last = rbmListView.getLastVisiblePosition();

							// Same count as for a child, without the child offset, so it gives the
							// group row's own flat position.
							int realPosition = rbmListView.getHeaderViewsCount();
							if (mSelectedGroupPosition != 0)
							{
								for (int i = 0; i < mSelectedGroupPosition; i++)
								{
									if (rbmListView.isGroupExpanded(i))
										realPosition += mAdapter.getChildrenCount(i) + 1;
									else
										realPosition++;
								}
							}

							if (realPosition < first || realPosition >= last)
								rbmListView.setSelectedGroup(mSelectedGroupPosition);
						}
					});
				}
			}
		}
	}

	/**
	 * rbmListView must already be set by onViewCreated.
	 */
	public void setBackgroundResource(int resourceId)
	{
		rbmListView.setBackgroundResource(resourceId);
	}

	/**
	 * Parse the xml file and adds all parent and child item to the list
	 * @param menu the xml resource id of the menu to set
	 */
	private void parseXml(final int menu)
	{
		// Replaces any items added earlier through addMenuItem. If parsing throws, the list keeps
		// the items read up to that point.
		menuItems = new ArrayList<SlidingMenuListParentItem>();
		XmlResourceParser parser = null;
		try
		{
			parser = getResources().getXml(menu);
			String textId;
			String resId;
			String iconId;
			int eventType;
			boolean isChild = false;
			SlidingMenuListParentItem parentItem = null;
			parser.next();
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("item"))
					{
						// For a reference in a compiled XML resource, the attribute value is "@"
						// followed by the numeric resource id, so removing "@" and parsing the
						// rest gives the id.
						textId = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
						iconId = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "icon");
						resId = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
						// While a parent is open, each further item tag becomes one of its
						// children. Otherwise it starts a new parent.
						if (parentItem != null)
						{
							final SlidingMenuChildItem childItem = new SlidingMenuChildItem();
							// With no id attribute, the item keeps the default id 0.
							if (!TextUtils.isEmpty(resId))
								childItem.id = Integer.valueOf(resId.replace("@", ""));
							childItem.text = resourceIdToString(textId);
							childItem.icon = Integer.valueOf(iconId.replace("@", ""));
							parentItem.addItem(childItem);
							isChild = true;
						}
						else
						{
							parentItem = new SlidingMenuListParentItem();
							if (!TextUtils.isEmpty(resId))
								parentItem.id = Integer.valueOf(resId.replace("@", ""));
							parentItem.text = resourceIdToString(textId);
							parentItem.icon = Integer.valueOf(iconId.replace("@", ""));
						}
					}
				}
				else
				{
					// Each child's end tag only resets isChild. The next end tag after that adds
					// the open parent and closes it. For a nested submenu this is its closing menu
					// tag, and the parent's own end tag then finds no open parent and only resets
					// isChild.
					if (eventType == XmlPullParser.END_TAG)
					{
						if (!isChild && parentItem != null)
						{
							menuItems.add(parentItem);
							parentItem = null;
						}
						else
							isChild = false;
					}
				}
				eventType = parser.next();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (parser != null)
				parser.close();
		}
	}

	/**
	 * Transforms an android id to a string
	 * @param text the android id to transform, or a plain text
	 * @return the corresponding string
	 */
	private String resourceIdToString(String text)
	{
		// A value containing "@" is treated as a string resource reference. Any other value is
		// returned unchanged as plain text.
		if (text.contains("@"))
		{
			final String id = text.replace("@", "");
			text = getResources().getString(Integer.valueOf(id));
		}
		return text;
	}

	static class SavedState extends View.BaseSavedState
	{
		boolean bShowMenu;

		SavedState(final Parcelable superState)
		{
			super(superState);
		}

		private SavedState(final Parcel in)
		{
			super(in);
			// The flag is stored as an int: 1 for true, 0 for false, matching writeToParcel.
			bShowMenu = in.readInt() == 1;
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(bShowMenu ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
									{
										public SavedState createFromParcel(final Parcel in)
										{
											return new SavedState(in);
										}

										public SavedState[] newArray(final int size)
										{
											return new SavedState[size];
										}
									};
	}

	private class ExpandableAdapter extends BaseExpandableListAdapter
	{
		private LayoutInflater inflater;

		public ExpandableAdapter()
		{
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition)
		{
			final SlidingMenuListParentItem item = (SlidingMenuListParentItem) getGroup(groupPosition);
			// An out-of-range group or child gives null rather than throwing.
			return (item == null || item.mChilds == null || childPosition >= item.mChilds.size()) ? null
						: item.mChilds.get(childPosition);
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition)
		{
			// Ids are constant 0 and not stable. The click listeners look items up by position
			// instead.
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
								View convertView, final ViewGroup parent)
		{
			ViewHolder holder;
			// A recycled TextView is not reused; a new row is inflated in its place.
			if (convertView == null || convertView instanceof TextView)
			{
				convertView = inflater.inflate(R.layout.item_sliding_child, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.rbm_item_icon);
				holder.text = (TextView) convertView.findViewById(R.id.rbm_item_text);

				if (mCustomTypeFace != null)
					holder.text.setTypeface(mCustomTypeFace);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final SlidingMenuChildItem item = (SlidingMenuChildItem) getChild(groupPosition, childPosition);
			holder.image.setImageResource(item.icon);
			holder.text.setText(item.text);

			// The cast requires the root of the child layout to be a SlidingMenuItemView.
			final SlidingMenuItemView itemView = (SlidingMenuItemView) convertView;
			itemView.setChecked(item.id == currentItemId);
			// Parity restarts at each group: the first child counts as even.
			itemView.setEven(childPosition % 2 == 0);

			return convertView;
		}

		@Override
		public int getChildrenCount(final int groupPosition)
		{
			final SlidingMenuListParentItem item = (SlidingMenuListParentItem) getGroup(groupPosition);
			return item != null && item.mChilds != null ? item.mChilds.size() : 0;
		}

		@Override
		public Object getGroup(final int groupPosition)
		{
			return menuItems != null && menuItems.size() > groupPosition ? menuItems.get(groupPosition) : null;
		}

		@Override
		public int getGroupCount()
		{
			return menuItems != null ? menuItems.size() : 0;
		}

		@Override
		public long getGroupId(final int groupPosition)
		{
			return 0;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
								final ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null || convertView instanceof TextView)
			{
				convertView = inflater.inflate(R.layout.item_sliding_list, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.rbm_item_icon);
				holder.text = (TextView) convertView.findViewById(R.id.rbm_item_text);

				if (mCustomTypeFace != null)
					holder.text.setTypeface(mCustomTypeFace);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final SlidingMenuListParentItem item = (SlidingMenuListParentItem) getGroup(groupPosition);
			holder.image.setImageResource(item.icon);
			holder.text.setText(item.text);

			// When arrows are off, compound drawables are left as the recycled view had them.
			if (mDisplayArrows)
			{
				if (getChildrenCount(groupPosition) > 0)
				{
					if (isExpanded)
						holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_opened, 0);
					else
						holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_closed, 0);
				}
				else
					holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			final SlidingMenuItemView itemView = (SlidingMenuItemView) convertView;
			itemView.setExpanded(isExpanded);
			itemView.setEven(groupPosition % 2 == 0);
			itemView.setChecked(item.id == currentItemId);

			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition, final int childPosition)
		{
			return true;
		}

		class ViewHolder
		{
			ImageView image;
			TextView text;
		}
	}
}
