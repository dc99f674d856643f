/*
 * Collects a username and email, checks them one at a time, and on success stores the name under
 * the "name" key before handing an ActivityConnect intent to FullScreenAd. The checks form an
 * else-if chain, so only the first failing field shows an error, and nothing is stored until every
 * check passes. ActivityStart later reads that stored name to decide whether to skip straight to
 * ActivityConnect.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.FullScreenAd;

public class ActivityRegister extends AppCompatActivity {
    EditText nameField,emailField,passwordField;
    ImageView signInButton;
    String name,email;
    PrefsStore prefs;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        prefs=new PrefsStore(this);
        nameField=findViewById(R.id.displname);
        emailField=findViewById(R.id.displemail);
        passwordField=findViewById(R.id.displpass);
        signInButton=findViewById(R.id.signin);

        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAdLoader(ActivityRegister.this,adView);


        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name=nameField.getText().toString();
                email=emailField.getText().toString();

                // The length test alone already covers the empty case; "Tom" (3 characters) is
                // rejected.
                if(name.equals("")||name.length()<4)
                {
                    nameField.setError("Enter Valid Username");
                }
                else if (email.equals("")||!email.matches(emailPattern)||email.length()<4)
                {
                    emailField.setError("Enter Proper Emailid");
                }
                else if(passwordField.equals("")||passwordField.length()<8)
                {
                    passwordField.setError("Enter Atlist 8 Character ");
                }
               else
                {
                    final Intent intent1 = new Intent(ActivityRegister.this, ActivityConnect.class);
                    // The name is written before the intent is handed to FullScreenAd, so the
                    // preference is already set when the next screen starts.
                    prefs.writeString("name",name);
                    new FullScreenAd(ActivityRegister.this, intent1);
                }
            }
        });
    }
}
