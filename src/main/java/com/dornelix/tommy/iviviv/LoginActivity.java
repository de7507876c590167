/*
 * Signs the user in through the pokegoapi client with either a Google key or a PTC username and
 * password, then starts Main. The two radio buttons act as one group: checking one unchecks the
 * other and shows only its inputs. On create, a saved Google refresh token or saved PTC
 * credentials in the "cache" preferences start a login without user input. Otherwise
 * onLoginClicked checks the form, logs in, and saves what a later automatic login needs. Each
 * login runs on a worker thread, puts the client in Global.go, and reports errors through
 * makeToast.
 */
package com.dornelix.tommy.iviviv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pokegoapi.api.PokemonGo;
import com.pokegoapi.auth.GoogleUserCredentialProvider;
import com.pokegoapi.auth.PtcCredentialProvider;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;

import okhttp3.OkHttpClient;

public class LoginActivity extends AppCompatActivity {

    /**
     * Which of these is checked decides the provider used by onLoginClicked, both during
     * validation and on the worker thread.
     */
    private RadioButton google;
    private RadioButton ptc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        google = findViewById(R.id.google);
        ptc = findViewById(R.id.ptc);

        if (google != null) {
            // The visibility swaps use GONE rather than INVISIBLE, so the hidden inputs take no
            // layout space.
            google.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecking the other button fires its listener with isChecked false,
                        // which does nothing, so the two listeners never call each other in a
                        // loop.
                        google.setChecked(true);
                        ptc.setChecked(false);

                        findViewById(R.id.google_text).setVisibility(View.VISIBLE);
                        findViewById(R.id.google_key_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.google_key).setVisibility(View.VISIBLE);
                        findViewById(R.id.ptc_text).setVisibility(View.GONE);
                        findViewById(R.id.ptc_username).setVisibility(View.GONE);
                        findViewById(R.id.ptc_password).setVisibility(View.GONE);
                    }
                }
            });
        }
        if (ptc != null) {
            // Mirror of the Google listener: PTC inputs are shown and the Google key controls are
            // removed from the layout.
            ptc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ptc.setChecked(true);
                        google.setChecked(false);

                        findViewById(R.id.google_text).setVisibility(View.GONE);
                        findViewById(R.id.google_key_button).setVisibility(View.GONE);
                        findViewById(R.id.google_key).setVisibility(View.GONE);
                        findViewById(R.id.ptc_text).setVisibility(View.VISIBLE);
                        findViewById(R.id.ptc_username).setVisibility(View.VISIBLE);
                        findViewById(R.id.ptc_password).setVisibility(View.VISIBLE);
                    }
                }
            });
        }



        // These keys are written by onLoginClicked after a successful login; an empty default
        // means nothing was saved.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);

        final String token = settings.getString("token", "");
        final String username = settings.getString("username", "");
        final String password = settings.getString("password", "");

        // A saved token wins over saved PTC credentials. For example, token "abc" with a saved
        // username still takes the Google branch.
        if (!token.equals("")) {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setTitle("Logging in...");
            pDialog.show();

            // Network calls run off the main thread, because Android rejects network access on the
            // UI thread. For that reason every toast goes through makeToast.
            Thread network = new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient httpClient = new OkHttpClient();

                    try {
                        Global.go = new PokemonGo(new GoogleUserCredentialProvider(httpClient, token), httpClient);
                        if (Global.go != null) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, Main.class));
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            makeToast("Login failed");
                        }
                    } catch (LoginFailedException e) {
                        e.printStackTrace();
                        settings.edit().putString("token", "").apply();
                        pDialog.dismiss();
                        makeToast("Auto login failed, please login manually");
                    } catch (RemoteServerException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        makeToast("Unable to reach server");
                    }
                }
            });
            network.start();
        } else if (!username.equals("") && !password.equals("")) {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setTitle("Logging in...");
            pDialog.show();

            Thread network = new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient httpClient = new OkHttpClient();

                    try {
                        Global.go = new PokemonGo(new PtcCredentialProvider(httpClient, username, password), httpClient);
                        if (Global.go != null) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, Main.class));
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            makeToast("Login failed");
                        }
                    } catch (LoginFailedException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        makeToast("Auto login failed, please login manually");
                    } catch (RemoteServerException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        makeToast("Unable to reach server");
                    }
                }
            });
            network.start();
        }
    }

    /**
     * Validation runs on the UI thread and returns early with field errors before any dialog or
     * thread is created. The worker then reads the same fields again.
     */
    public void onLoginClicked(View view) {
        if (google.isChecked()) {
            EditText keyET = findViewById(R.id.google_key);
            String token = keyET.getText().toString().trim();
            if (token.equals("")) {
                keyET.setError("empty key");
                return;
            }
        } else if (ptc.isChecked()) {
            EditText usernameET = findViewById(R.id.ptc_username);
            EditText passwordET = findViewById(R.id.ptc_password);
            String username = usernameET.getText().toString().trim();
            String password = passwordET.getText().toString().trim();
            // The flag delays the return so that empty username and empty password both get their
            // error in one click.
            boolean allGood = true;
            if (username.equals("")) {
                allGood = false;
                usernameET.setError("empty username");
            }
            if (password.equals("")) {
                allGood = false;
                passwordET.setError("empty password");
            }
            if (!allGood) return;
        }

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Logging in...");
        pDialog.show();

        Thread networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient httpClient = new OkHttpClient();

                try {
                    // The provider is built without a token, and login(token) then exchanges the
                    // pasted key for credentials, including a refresh token.
                    GoogleUserCredentialProvider provider = new GoogleUserCredentialProvider(httpClient);

                    if (google.isChecked()) {
                        String token = ((EditText) findViewById(R.id.google_key)).getText().toString().trim();
                        provider.login(token);
                        // Logs only whether a refresh token arrived, never its value.
                        Log.d("DEBUG", "refresh token received: " + (provider.getRefreshToken() != null));

                        Global.go = new PokemonGo(provider, httpClient);
                        // The client is kept and Main is started only when a refresh token came
                        // back. That token is saved under "token" so onCreate can log in on the
                        // next launch.
                        if (Global.go != null && provider.getRefreshToken() != null) {
                            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("token", provider.getRefreshToken());
                            editor.apply();

                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, Main.class));
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            makeToast("Login failed");
                        }
                    } else if (ptc.isChecked()) {
                        EditText usernameET = findViewById(R.id.ptc_username);
                        EditText passwordET = findViewById(R.id.ptc_password);
                        String username = usernameET.getText().toString().trim();
                        // The password is not trimmed here, while validation trimmed it only to
                        // test for emptiness. A password of " a " passes and is sent and saved as
                        // " a ".
                        String password = passwordET.getText().toString();

                        Global.go = new PokemonGo(new PtcCredentialProvider(httpClient, username, password), httpClient);
                        if (Global.go != null) {
                            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // These are the values onCreate's PTC branch reads for automatic
                            // login.
                            editor.putString("username", username);
                            editor.putString("password", password);
                            editor.apply();

                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, Main.class));
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            makeToast("Login failed");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    makeToast("Login failed");
                }
            }
        });

        networkThread.start();
    }

    /**
     * Posts the toast to the UI thread so the worker threads can call this directly. It appears at
     * the top centre, 500 pixels down.
     */
    private void makeToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 500);
                toast.show();
            }
        });
    }

    /**
     * Opens Google's OAuth consent page in a browser. The out-of-band redirect makes Google show
     * the code on screen, for the user to paste into the key field that onLoginClicked reads.
     */
    public void onGetKeyClicked(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.google.com/o/oauth2/auth?client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&redirect_uri=urn%3Aietf%3Awg%3Aoauth%3A2.0%3Aoob&response_type=code&scope=openid%20email%20https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.email"));
        startActivity(browserIntent);
    }
}
