/*
 * Shows case records as rows with the case id, a localized status, the time that matches that
 * status and the person in charge. Which status codes are recognized depends on mCaseType: type 3
 * reads processing, waiting and closed, and every other type reads accepted, assigned and
 * finished. Both sets map to the same three labels and time fields, and setCurrentCaseType
 * switches the set used for rows bound afterwards.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.CaseObject;

import java.util.List;

public class SimpleTaskListAdapter extends ArrayAdapter<CaseObject> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Selects the status vocabulary in getView; 3 is the only value treated specially.
     */
    private int mCaseType;
    private int resource;
    /**
     * Rows are looked up here by position rather than through getItem, so this list must hold an
     * entry for every position the list view asks for.
     */
    private List<CaseObject> objects;

    public SimpleTaskListAdapter(Context context, int resource,
                                 List<CaseObject> objects,int caseType) {
        super(context, resource, objects);
        this.mContext = context;
        this.mCaseType = caseType;
        this.resource = resource;
        this.objects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if(convertView == null){
            v = mInflater.inflate(resource,null);
            holder = new ViewHolder();
            holder.tvCaseTitle = (TextView)v.findViewById(R.id.case_title);
            holder.tvCaseTime = (TextView)v.findViewById(R.id.case_time);
            holder.textStatus = (TextView)v.findViewById(R.id.case_status);
            holder.textPerson = (TextView)v.findViewById(R.id.case_person);
            v.setTag(holder);

        }else{
            holder = (ViewHolder)v.getTag();
        }
        CaseObject caseObject = objects.get(position);
        String fstatus = caseObject.getFstatus();
        // Cleared first because the view may be recycled, so a status that matches no case leaves
        // the time empty instead of showing the previous row's time.
        holder.tvCaseTime.setText("");
        if(mCaseType == 3){
            // fstatus must be non-null, because a switch on a null String throws
            // NullPointerException. Any other status is shown as received and tvCaseTime is
            // left empty.
            switch (fstatus){
                case "processing":
                    fstatus = mContext.getString(R.string.handle_ing);
                    holder.tvCaseTime.setText(caseObject.getAccept_time());
                    break;
                case "waiting":
                    fstatus = mContext.getString(R.string.tohandle);
                    holder.tvCaseTime.setText(caseObject.getAssign_time());
                    break;
                case "closed":
                    fstatus = mContext.getString(R.string.finishedcase);
                    holder.tvCaseTime.setText(caseObject.getClose_time());
            }
        }else{
            // For every other case type, the same three labels are reached from different codes;
            // for example "assigned" shows the to-handle label together with getAssign_time(). The
            // null and unmatched-code rules of the type-3 switch hold here too.
            switch (fstatus){
                case "accepted":
                    fstatus = mContext.getString(R.string.handle_ing);
                    holder.tvCaseTime.setText(caseObject.getAccept_time());
                    break;
                case "assigned":
                    fstatus = mContext.getString(R.string.tohandle);
                    holder.tvCaseTime.setText(caseObject.getAssign_time());
                    break;
                case "finished":
                    fstatus = mContext.getString(R.string.finishedcase);
                    holder.tvCaseTime.setText(caseObject.getClose_time());
            }
        }

        holder.tvCaseTitle.setText(caseObject.getCase_id());
        // Holds either the localized label or, for an unmatched code, the raw status string.
        holder.textStatus.setText(fstatus);
        holder.textPerson.setText(caseObject.getIncharge_name());
        return v;
    }

    /**
     * Only stores the type; rows already on screen keep their labels until they are bound again.
     */
    public void setCurrentCaseType(int caseType){
        this.mCaseType = caseType;
    }

    class ViewHolder{
        TextView tvCaseTitle;
        TextView tvCaseTime;
        TextView textStatus;
        TextView textPerson;
    }
}
