/*
 * Groups the name, IP, port, edit, login and delete views of one client entry.
 */
package com.welnonor.cisalarm.login;

import android.widget.ImageView;
import android.widget.TextView;

// 客户端信息对应控件类
class ViewHolder {
    public TextView nameTV;
    public ImageView delIV;
    public TextView ipTV;
    public TextView editTv;
    public TextView loginTv;
    public TextView portTv;
}
