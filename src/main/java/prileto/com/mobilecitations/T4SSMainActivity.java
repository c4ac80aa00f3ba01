/*
 * Base activity for screens that show one content fragment at a time in a fixed container.
 * onCreate needs a layout from the subclass. It locks portrait, builds the progress dialog, sets
 * up the toolbar and calls setViews and then setViewsEvents. It then shows the main fragment
 * unless state is being restored. Fragments are swapped through runMyFragment, which puts each one
 * on the back stack. Back and key events are routed to the topmost fragment found by
 * getLastFragment. The progress helpers post show and dismiss to the UI thread so fragments and
 * background work can call them.
 */
package prileto.com.mobilecitations;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import dmax.dialog.SpotsDialog;

import java.util.List;

import prileto.com.mobilecitations.exception.NoMainLayoutException;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public abstract class T4SSMainActivity extends AppCompatActivity {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    private Toolbar mToolbar;

    /**
     * A null layout makes onCreate throw NoMainLayoutException, which is caught there, logged and
     * followed by finish().
     */
    protected abstract Integer getMainLayout();

    /**
     * Returning null skips toolbar setup and leaves mToolBarTitle null, so such a screen must not
     * call setToolBarTitle or show fragments through runMyFragment, which writes the title.
     */
    protected abstract Integer getMainToolbarId();

    protected abstract void setViews();

    protected abstract void setViewsEvents();

    /**
     * Returning null turns off fragment hosting: no first fragment is shown, and onBackPressed and
     * onKeyDown fall back to the default activity handling.
     */
    protected abstract T4SSMainFragment getMainFragment();

    protected AlertDialog mProgressDialog;

    private TextView mToolBarTitle;

    /**
     * Set by runMyFragment to the fragment it last showed. Popping the back stack does not change
     * it, unlike getLastFragment, which asks the fragment manager.
     */
    protected T4SSMainFragment fragmentInTheScreen;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{

            if(this.getMainLayout() != null){

                // bloquear orientacion de la pantalla vertical (1)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // show Layout
                setContentView(this.getMainLayout());

                // create ProgressDialog
                mProgressDialog = new SpotsDialog(this,R.style.Custom);
                mProgressDialog.setMessage(getString(R.string.progress_dialog_message));
                mProgressDialog.setCancelable(Boolean.FALSE);

                // The toolbar must exist before the first fragment is shown, because runMyFragment
                // writes its title into mToolBarTitle. setViews runs before setViewsEvents so the
                // views exist when listeners are attached.
                this.configureToolbar();
                setViews();
                setViewsEvents();

                if(getMainFragment() != null){

                    if(savedInstanceState != null){
                        // A screen restored from saved state gets its fragments back from the
                        // fragment manager; only the title of the one on screen is shown again.
                        this.setToolBarTitle(this.getLastFragment().getToolbarTitle());
                    }else if(this.getIntent() != null){
                        // The launching intent's extras, possibly null, become the first
                        // fragment's arguments.
                        this.runMyFragment(getMainFragment(), this.getIntent().getExtras());
                    }else{
                        this.runMyFragment(getMainFragment(), null);
                    }


                }

            }else{
                throw new NoMainLayoutException(this.getString(R.string.no_main_layout_exception));
            }

        }catch (Exception exception){
            // Any exception from the setup above, including one from a subclass hook, is logged
            // and ends the activity instead of crashing the app.
            Log.e(TAG, this.getString(R.string.simple_exception_message), exception);
            this.finish();
        }

    }

    private void configureToolbar(){

        if(this.getMainToolbarId() != null){
            mToolbar = (Toolbar) this.findViewById(this.getMainToolbarId());
            setSupportActionBar(mToolbar);
            // The toolbar shows its own title view (toolbar_title), not the action bar title.
            getSupportActionBar().setDisplayShowTitleEnabled(Boolean.FALSE);
            mToolBarTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        }

    }

    @Override
    public void onBackPressed() {

        Log.d(TAG, "Intencion de regreso nativo llamado");

        if(getMainFragment() != null){

            T4SSMainFragment t4SSMainFragment = this.getLastFragment();

            if(t4SSMainFragment != null){

                // True means the fragment consumed Back and nothing more happens; false lets the
                // activity pop or finish.
                Boolean stopNativeBackPressed = t4SSMainFragment.onBackPressed();

                Log.d(TAG, "Respuesta del onbackpress del fragmento: " + stopNativeBackPressed);

                if(!stopNativeBackPressed){

                    // runMyFragment puts even the first fragment on the back stack, so popping the
                    // last entry would leave an empty container; the activity finishes instead.
                    // With three entries, Back pops to the second.
                    if(getSupportFragmentManager().getBackStackEntryCount() == 1){
                        this.finish();
                    }else{
                        super.onBackPressed();
                    }
                }

            }else{
                super.onBackPressed();
            }

        }else{
            super.onBackPressed();
        }

    }

    /**
     * Mostrar un frament en la pantalla principal de la Actividad
     * @param fragment
     * @param bundle
     */
    public void runMyFragment(T4SSMainFragment fragment, Bundle bundle){

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragment.setArguments(bundle);

        this.setToolBarTitle(fragment.getToolbarTitle());

        this.fragmentInTheScreen = fragment;

        // Each call adds one back-stack entry. The title is already set even though the commit
        // itself runs asynchronously.
        fragmentTransaction.replace(T4SSGlobalValues.FRAGMENT_CONTAINER, fragment).addToBackStack(null).commit();
    }

    public T4SSMainFragment getLastFragment(){

        T4SSMainFragment t4SSMainFragment = null;

        FragmentManager fm = getSupportFragmentManager();

        if(fm != null){

            List<Fragment> fragments = fm.getFragments();
            // Walks the manager's list from the end and returns the first non-null entry, or null
            // when the list is empty or holds only nulls. Every fragment in this manager must be a
            // T4SSMainFragment, or the cast throws.
            for(int fragNdx = fragments.size() - 1; fragNdx >= 0; fragNdx--) {

                t4SSMainFragment = (T4SSMainFragment) fragments.get(fragNdx);

                if(t4SSMainFragment != null){
                    return t4SSMainFragment;
                }

            }
        }

        return t4SSMainFragment;
    }

    /**
     * Show progress dialog
     * @param message
     */
    public void showProgressDialog(final String message){

        // The showing check and setMessage run on the calling thread. Only show() is posted to the
        // UI thread, and any exception it throws is ignored.
        if( mProgressDialog != null && !mProgressDialog.isShowing()){

            mProgressDialog.setMessage(message);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try{
                        mProgressDialog.show();
                    }catch (Exception e){
                    }

                }
            });
        }
    }

    public void showProgressBarDialog(final String message){

    }


    /**
     * Hide progress dialog
     */
    public void dismissProgressDialog(){


        try{

            // isShowing is checked on the caller's thread, then dismiss is posted to the UI
            // thread; exceptions raised here are ignored.
            if( mProgressDialog != null && mProgressDialog.isShowing()){

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });
            }

        }catch (Exception e){
        }

    }

    /**
     * Cambiar el mensaje del dialogo de progreso
     * @param message
     */
    public void changeProgressDialogMessage(String message){

        // Unlike show and dismiss, this updates the message on the calling thread, and only while
        // the dialog is showing.
        if( mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.setMessage(message);
        }
    }

    public SharedPreferenceUtil getSharedPreferences(){
        return SharedPreferenceUtil.getInstance(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The toolbar back arrow works as the Back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        // Returning true tells the support library that Up was handled here.
        return Boolean.TRUE;
    }

    public void showBackButton() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
    }

    public void hideBackButton() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.FALSE);
    }

    public void setToolBarTitle(int title){
        mToolBarTitle.setText(title);
    }

    public void setToolBarTitle(String title){
        mToolBarTitle.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Boolean result = Boolean.TRUE;

        Log.d(TAG, "Key press: " + keyCode);

        // With a main fragment, Back goes to onBackPressed and is reported as handled. The scan key
        // goes to the fragment on screen, the one that scans. Other keys go to the fragment
        // returned by getMainFragment(), not to getLastFragment().
        if(this.getMainFragment() != null){

            Log.d(TAG, "Fragmento diferente de null");

            // Back is reported as handled, whatever the fragment's onBackPressed returned.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                this.onBackPressed();
                result = Boolean.TRUE;
            }else if(keyCode == T4SSGlobalValues.KEYCODE_SCAN){
                result = this.getLastFragment().onKeyDown(keyCode, event);
            }else{
                result = this.getMainFragment().onKeyDown(keyCode, event);
            }

        }else{
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
