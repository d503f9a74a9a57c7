/*
 * Shows a signature pad dialog that can only be closed through its buttons. Cancel dismisses,
 * Reset clears the drawing surface, and Save turns the drawing into a bitmap, hands it to the
 * registered OnSignListener and then dismisses.
 */
package com.welnonor.cisalarm.install;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.databinding.FragmentDialogSignBinding;

public class SignDialogFragment extends DialogFragment {

    private FragmentDialogSignBinding mViewBinding;

    /**
     * Receives the bitmap produced from the signature surface when Save is pressed.
     */
    public interface OnSignListener{
        void onSign(Bitmap bitmap);
    }

    private OnSignListener mListener;

    /**
     * Must be called before the user can press Save, since the save handler calls the listener
     * with no check.
     */
    public void setOnSignListener(OnSignListener listener){
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = FragmentDialogSignBinding.inflate(inflater, container, false);
        LinearLayout rootView = mViewBinding.getRoot();
        // A fully transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.custom_dialog_fragment_anim;
        // Consuming the back key, together with ignoring outside touches, leaves the three buttons
        // as the only way to close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //suppress back button
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        mViewBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mViewBinding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewBinding.signSurfaceView.clear();
            }
        });

        mViewBinding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, while the surface still holds the
                // drawing.
                Bitmap bitmap = mViewBinding.signSurfaceView.generateMarkPic();
                mListener.onSign(bitmap);
                dismiss();
            }
        });


        return rootView;
    }
}
