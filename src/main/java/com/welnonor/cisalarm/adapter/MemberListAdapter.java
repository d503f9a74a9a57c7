/*
 * Shows members with their name and online state, optionally as a single-choice picker. In picker
 * mode (useFor 2) each row's radio button reports the chosen position through MemberCheckCallback
 * and stores it in mCheckIndex, which every later bind uses to rebuild the checked flags, so a row
 * renders checked only when its position equals that index.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.message.MemberCheckCallback;

import java.util.HashMap;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> mMemberListData;
    private LayoutInflater mInflater;
    /**
     * Per-position checked flags, seeded false for each initial row and rewritten from mCheckIndex
     * on each bind.
     */
    private HashMap<Integer, Boolean> mCheckState;
    /**
     * Defaults to 0, so the first row starts out selected in picker mode.
     */
    private int mCheckIndex = 0;
    private int mUseFor;
    private MemberCheckCallback mCallBack;

    public MemberListAdapter(Context context, List<HashMap<String, Object>> data, int useFor, MemberCheckCallback callback){
        mContext = context;
        mMemberListData = data;
        mUseFor = useFor;
        mCallBack = callback;

        mCheckState = new HashMap<>();
        for(int i=0; i<data.size(); i++){
            mCheckState.put(i, false);
        }

        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMemberListData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.user_list_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.rbCheck = (RadioButton)convertView.findViewById(R.id.rb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap data = mMemberListData.get(position);

        // 2: list used for picking a single member
        if(mUseFor == 2){
            holder.rbCheck.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked so that a recycled row's old listener,
            // bound to another position, does not fire; setChecked(true) on the selected row can
            // still call back with the current index.
            holder.rbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        mCheckIndex = position;
                        mCallBack.memberCheck(mCheckIndex);
                    }
                }
            });

            // Rows other than the selected one are forced unchecked here, while rows already drawn
            // keep their state until they are bound again.
            if(position == mCheckIndex){
                mCheckState.put(position, true);
            }else{
                mCheckState.put(position, false);
            }
            holder.rbCheck.setChecked(mCheckState.get(position));
        }else{
            holder.rbCheck.setVisibility(View.GONE);
        }

        // Each member map needs non-null name and online entries, otherwise toString throws.
        holder.tvName.setText(data.get("name").toString());

        // Only the exact string on shows as online; any other value shows as offline.
        if(data.get("online").toString().equals("on")){
            holder.tvStatus.setText(mContext.getString(R.string.online2));
        }else{
            holder.tvStatus.setText(mContext.getString(R.string.offline2));
        }

        return convertView;
    }

    private final class ViewHolder {
        RadioButton rbCheck;
        TextView tvName;
        TextView tvStatus;
    }
}
