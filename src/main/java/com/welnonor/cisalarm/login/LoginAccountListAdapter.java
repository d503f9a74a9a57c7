/*
 * Binds a list of Account objects to rows that show the name, host and port, and each row has
 * delete, login and edit controls. The owner supplies the three click listeners, and every row
 * shares them. Each control is tagged with its row position, so the listener reads v.getTag() to
 * know which account was hit. The adapter keeps the caller's list itself, so changes made to that
 * list show up after notifyDataSetChanged.
 */
package com.welnonor.cisalarm.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.Account;

import java.util.ArrayList;

/*************************************************
 * 账号列表适配器
 *************************************************/
public class LoginAccountListAdapter extends BaseAdapter {
    /**
     * This is the same list instance the caller passed in; LoginFragment changes it in place and
     * then notifies.
     */
    private ArrayList<Account> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private View.OnClickListener mDeleteListener;//删除账号点击事件监听器
    private View.OnClickListener mLoginListener;//登录在账号项中点击事件监听器
    private View.OnClickListener mEditListener;//账号项中编辑点击事件监听器

    public LoginAccountListAdapter(Context context, ArrayList<Account> data, View.OnClickListener delListener,
                                   View.OnClickListener loginListener, View.OnClickListener editListener) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mDeleteListener = delListener;
        mLoginListener = loginListener;
        mEditListener = editListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an account's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in their tag, so the child lookups happen once
        // per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_adapter_login_account, null);
            holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
            holder.delIV = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.ipTV = (TextView) convertView.findViewById(R.id.tv_ip);
            holder.portTv = (TextView) convertView.findViewById(R.id.tv_port);
            holder.loginTv = (TextView) convertView.findViewById(R.id.tv_login);
            holder.editTv = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Account account = mData.get(position);
        holder.nameTV.setText(account.getAccount());
        // Listeners and tags are set on every bind, not only on inflation, because a recycled row
        // may now show a different position.
        holder.delIV.setOnClickListener(mDeleteListener);//注册删除账号项监听器
        holder.delIV.setTag(position);
        holder.ipTV.setText(account.getHost());
        // Port is an int on Account, so it is converted to text; setText(int) would take it as a
        // resource id.
        holder.portTv.setText(String.valueOf(account.getPort()));
        holder.loginTv.setOnClickListener(mLoginListener);
        holder.loginTv.setTag(position);
        holder.editTv.setOnClickListener(mEditListener);
        holder.editTv.setTag(position);

        return convertView;
    }
}
