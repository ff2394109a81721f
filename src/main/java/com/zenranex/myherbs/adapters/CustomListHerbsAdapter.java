/*
 * Renders each HerbRowItem as one list row. A row view is inflated from list_item only when there
 * is no recycled view to reuse, and its child views are looked up once and kept in a holder
 * attached as the view's tag. Every call then refills the name, the Latin name, four plant-part
 * icons, a photo icon and a category label from the item. Each icon switches between two drawables
 * depending on whether the item has that part or photo.
 */
package com.zenranex.myherbs.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.Category;
import com.zenranex.myherbs.data.HerbRowItem;

import java.util.List;

public class CustomListHerbsAdapter extends ArrayAdapter<HerbRowItem> {

    /**
     * Kept from the constructor so getView can obtain the LayoutInflater system service.
     */
    Context context;

    public CustomListHerbsAdapter(Context context,
                                  int resourceId,
                                  List<HerbRowItem> items) {
        super(context, resourceId, items);
        this.context = context;

    }

    /*private view holder class*/
    private class ViewHolder {
        /**
         * Cached child views of one row, so a recycled row skips the findViewById lookups.
         */
        TextView txtName;
        TextView txtLatin;
        ImageView ivWhole;
        ImageView ivFlower;
        ImageView ivLeaf;
        ImageView ivRoot;
        ImageView ivPhoto;
        TextView txtCategory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HerbRowItem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        // A null convertView means there is no row to recycle, so the row is inflated and its
        // children looked up. The holder is stored with setTag, and the else branch reads it back
        // when the view is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            /*herb name*/
            holder.txtName = convertView.findViewById(R.id.herb_name);
            /*latin name*/
            holder.txtLatin = convertView.findViewById(R.id.herb_latin);
            /*which parts do we have info for*/
            holder.ivWhole = convertView.findViewById(R.id.herb_whole);
            holder.ivFlower = convertView.findViewById(R.id.herb_flower);
            holder.ivLeaf = convertView.findViewById(R.id.herb_leaf);
            holder.ivRoot = convertView.findViewById(R.id.herb_root);
            /*photo taken*/
            holder.ivPhoto = convertView.findViewById(R.id.herb_camera);

            holder.txtCategory = convertView.findViewById(R.id.category);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("DEBUG ListAdapter", "ROW item:" + rowItem.toString());

        // Every field is rewritten on each call, including for recycled views, so no value from
        // the previously shown item can remain.
        holder.txtName.setText(String.format("%s",rowItem.getName()));
        holder.txtLatin.setText(rowItem.getLatinName());

        // The _04 drawable is shown when the part text is longer than one character, otherwise
        // _05; for example, whole "ab" gives whole_04 and "a" gives whole_05.
        holder.ivWhole.setImageResource(rowItem.isWholeSet() ? R.drawable.whole_04 : R.drawable.whole_05);
        holder.ivFlower.setImageResource(rowItem.isFlowerSet() ? R.drawable.flower_04 : R.drawable.flower_05);
        holder.ivLeaf.setImageResource(rowItem.isLeafSet() ? R.drawable.leaf_04 : R.drawable.leaf_05);
        holder.ivRoot.setImageResource(rowItem.isRootSet() ? R.drawable.root_04 : R.drawable.root_05);
        // The photo icon follows the photoSet flag, which stays false unless setPhotoSet was
        // called on the item.
        holder.ivPhoto.setImageResource(rowItem.isPhotoSet() ? R.drawable.camera_04 : R.drawable.camera_05);
        // The label is left blank when the category equals the enum name "BASIC" and shows the raw
        // category text otherwise. The category must be non-null, or the equals call throws.
        holder.txtCategory.setText(rowItem.getCategory().equals(Category.BASIC.toString()) ? "" : rowItem.getCategory());

        return convertView;
    }

}
