/*
 * Shows ListDialogItem entries in a RecyclerView, inflating one row layout per holder and filling
 * its title text and icon from the bound item. Each ViewHolder is its own row click listener and
 * passes the item it last bound to the adapter's current ItemListener, which setListener can
 * replace after construction. A null item list counts as empty.
 */
package com.bralator.sdk.ui.evo.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

import java.util.List;

public class BottomSheetItemAdapter extends RecyclerView.Adapter<BottomSheetItemAdapter.ViewHolder>
{
    /**
     * Only the reference is stored, so later changes to the caller's list show up once the caller
     * notifies the adapter.
     */
    private List<ListDialogItem> mItems;

    private ItemListener         mItemListener;

    public BottomSheetItemAdapter(List<ListDialogItem> items, ItemListener pItemListener)
    {
        this.mItems = items;
        this.mItemListener = pItemListener;
    }

    public void setListener(ItemListener pItemListener)
    {
        this.mItemListener = pItemListener;
    }

    @Override
    public BottomSheetItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aal_list_dialog_item, parent, false);
        return new BottomSheetItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomSheetItemAdapter.ViewHolder holder, int position)
    {
        // getItemCount reports 0 when mItems is null, so no position should be bound then; this
        // check covers that case anyway.
        if (mItems != null)
        {
            ListDialogItem item = mItems.get(position);

            holder.setData(item);
        }
    }

    @Override
    public int getItemCount()
    {
        return mItems != null ? mItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView       mItemTitle;
        public ImageView      mIconImage;
        public ListDialogItem mItem;

        public ViewHolder(View pItemView)
        {
            super(pItemView);

            // The whole row takes the click, and the holder handles it so it can report the item
            // it shows right now.
            pItemView.setOnClickListener(this);

            mItemTitle = pItemView.findViewById(R.id.aal_list_dialog_item_text);
            mIconImage = pItemView.findViewById(R.id.aal_list_dialog_item_icon);
        }

        public void setData(ListDialogItem pItem)
        {
            // Holders are recycled, so title, icon and item are all set again on every bind, and
            // nothing from an earlier row is left behind.
            this.mItem = pItem;

            mItemTitle.setText(mItem.getText());
            mIconImage.setImageResource(mItem.getImageResId());
        }

        @Override
        public void onClick(View v)
        {
            // The listener is read from the outer adapter at click time, so one set later with
            // setListener also applies to rows already shown.
            if (mItemListener != null)
            {
                mItemListener.onItemClick(this.mItem);
            }
        }
    }

    public interface ItemListener
    {
        void onItemClick(ListDialogItem pItem);
    }
}
