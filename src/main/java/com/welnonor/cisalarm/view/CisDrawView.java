/*
 * Draws a row of status circles from left to right, one for each entry in the array given to
 * SetStatus. Each circle is filled with a resource color chosen by its status code and can show
 * its 1-based index. Circle size comes from getDiameter, whose width term is one eighth of the
 * view width, so eight circles span the view.
 */
package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welnonor.cisalarm.R;

public class CisDrawView extends View {


    private boolean mShowNumber = false;
    private int[] mArrStatus;

    CisDrawView(Context context) {
        super(context);
    }

    CisDrawView(Context context, int shape) {
        super(context);
    }

    public CisDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(int shape) {
    }

    public void SetStatus(int[] status, boolean flash) {
        // The array is held by reference, not copied.
        mArrStatus = status;
    }

    public void clearStatus() {
        mArrStatus = null;
    }

    public void showNumber(boolean bShow) {
        mShowNumber = bShow;
    }

    public int getDiameter() {
        // With no statuses the diameter is 0. Example: width 400 and height 60 give xc 50 and yc
        // 60, so the diameter is 50.
        if (mArrStatus == null || mArrStatus.length == 0)
            return 0;

        int xc = getWidth() / 8;
        int yc = getHeight();
        return xc > yc ? yc : xc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: diameter 50 gives r 21, so the first centre is at x 29 and each next centre is
        // 2r + 8 = 50 further on.
        int r = getDiameter() / 2 - 4;
        int x = 0;
        int y = getHeight() / 2;

        x += r + 8;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);

        Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textpaint.setTextAlign(Paint.Align.CENTER);
        textpaint.setTextSize((float) (r * 1.7));
        textpaint.setFakeBoldText(true); // 设置为粗体
        textpaint.setColor(Color.WHITE);

        // 绘制

        if (mArrStatus != null) {
            for (int i = 0; i < mArrStatus.length; i++) {
                paint.setColor(Color.rgb(60, 60, 60));
                // A dark circle 2 px wider is drawn first, so it shows as an outline around the
                // status fill.
                canvas.drawCircle(x, y, r + 2, paint);

                // Codes 1 to 7 pick resource colors; any other value is drawn in a fixed dark
                // gray.
                switch (mArrStatus[i]) {
                    case 3:
                        paint.setColor(this.getResources().getColor(R.color.alarm_normal));
                        break;

                    case 2:
                        paint.setColor(this.getResources().getColor(R.color.open_normal));
                        break;

                    case 1:
                        paint.setColor(this.getResources().getColor(R.color.away_normal));
                        break;

                    case 6:
                        paint.setColor(this.getResources().getColor(R.color.unknow_normal));
                        break;

                    case 5:
                        paint.setColor(this.getResources().getColor(R.color.bypass_normal));
                        break;

                    case 4:
                        paint.setColor(this.getResources().getColor(R.color.normal_normal));
                        break;

                    case 7:
                        paint.setColor(this.getResources().getColor(R.color.unready_normal));
                        break;

                    default:
                        paint.setColor(Color.rgb(66, 66, 66));
                        break;
                }

                canvas.drawCircle(x, y, r, paint);

                if (mShowNumber) {
                    // Text size is 1.7r and the baseline sits 0.69r below the centre. Example: r
                    // 21 gives size 35.7 and a baseline 14.49 px below y.
                    canvas.drawText("" + (i + 1), x, (float) (y + r * 0.690), textpaint);
                }
                x = x + r * 2 + 8;
            }
        }
    }
}
