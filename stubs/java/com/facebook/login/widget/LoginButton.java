// Stand-in for Facebook's SDK and its sign-in service: the login button. A click runs the
// listener that the app set, then the stand-in login.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.List;

public class LoginButton extends Button {

    private OnClickListener listener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK's button switches to a log-out label and logs out when signed in; this one
        // always logs in.
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                LoginManager.getInstance().logIn();
            }
        });
    }

    /** The stand-in account grants whatever is asked for. */
    public void setReadPermissions(List<String> permissions) {
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
