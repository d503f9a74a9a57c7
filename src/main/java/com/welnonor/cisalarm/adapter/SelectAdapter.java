/*
 * Feeds a list of CheckFilter entries into rows that show a title plus either a point image or a
 * checkbox, and writes each checkbox change straight back into its entry. The caller supplies the
 * list with setData and reads the same list back with getData to learn which entries were ticked.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.CheckFilter;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setData runs; getCount and getItem treat null as an empty list, so getView is not
     * asked for rows before data exists.
     */
    private ArrayList<CheckFilter> mFilterData;

    public SelectAdapter(Context context){
        mContext = context;
    }

    public void setData(ArrayList<CheckFilter> data){
        this.mFilterData = data;
    }

    public ArrayList<CheckFilter> getData(){
        return mFilterData;
    }

    @Override
    public int getCount() {
        if(mFilterData != null){
            return mFilterData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(mFilterData != null){
            return mFilterData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holde;
        if(convertView == null){
            holde = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_list_item, null);
            holde.point = (ImageView)convertView.findViewById(R.id.point);
            holde.text = (TextView)convertView.findViewById(R.id.text);
            holde.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holde);
        }else{
            holde = (ViewHolder) convertView.getTag();
        }
        // Every occurrence of "ch" in the title is replaced with the localized channel word, so a
        // title "ch3" shows as that word followed by 3.
        String text = mFilterData.get(position).getTitle().replace("ch",mContext.getString(R.string.channel));
        holde.text.setText(text);
        // Entries with a non-empty father tid get a checkbox, and entries whose father tid is
        // empty or null show the point image instead; INVISIBLE rather than GONE keeps the hidden
        // view's space, so the text stays aligned across both kinds.
        if(!TextUtils.isEmpty(mFilterData.get(position).getFatherTid())){
            holde.point.setVisibility(View.INVISIBLE);
            holde.checkbox.setVisibility(View.VISIBLE);
        }else {
            holde.point.setVisibility(View.VISIBLE);
            holde.checkbox.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced before setChecked runs. A recycled checkbox still holds the
        // listener for its previous row, and setting the state first would write this row's value
        // into that other entry. With the new listener in place, setChecked only writes back the
        // value this entry already has.
        holde.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFilterData.get(position).setChecked(isChecked);
            }
        });
        holde.checkbox.setChecked(mFilterData.get(position).isChecked());
        return convertView;
    }

    private class ViewHolder {
        ImageView point;
        TextView text;
        CheckBox checkbox;
    }

}
