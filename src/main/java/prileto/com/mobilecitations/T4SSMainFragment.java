/*
 * Base for the fragments that T4SSMainActivity shows in its container. onCreateView inflates the
 * subclass layout without attaching it, since the fragment manager adds it to the container. It
 * passes the root view to setViews, and then setViewsEvents runs. The progress helpers forward to
 * the host activity cast to T4SSMainActivity. Show and hide ignore failures such as a missing
 * host, while changeProgressDialogMessage lets them propagate. Each resume hides the soft
 * keyboard.
 */
package prileto.com.mobilecitations;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public abstract class T4SSMainFragment extends Fragment implements Serializable{

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    protected abstract Integer getFragmentLayout();
    protected abstract void setViews(View mainView);
    protected abstract void setViewsEvents();
    /**
     * String resource id that the host writes into its toolbar title when runMyFragment shows this
     * fragment.
     */
    public abstract Integer getToolbarTitle();
    public abstract String getMyTag();

    /**
     * Metodo para reiniciar los componentes visuales
     */
    public abstract void clearAllViewComponents();

    /**
     * Called by the host on Back: true stops further handling, while false lets the host pop the
     * back stack or finish.
     */
    public abstract Boolean onBackPressed();

    protected abstract boolean onKeyDown(int keyCode, KeyEvent event);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(this.getFragmentLayout(), container, false);
        this.setViews(v);
        this.setViewsEvents();

        return v;
    }

    public void showProgressDialog(String message){

        try{
            ((T4SSMainActivity)this.getActivity()).showProgressDialog(message);
        }catch (Exception ex){
        }
    }

    public void hideProgressDialog(){

        try{
            ((T4SSMainActivity)this.getActivity()).dismissProgressDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void changeProgressDialogMessage(String message){
        ((T4SSMainActivity)this.getActivity()).changeProgressDialogMessage(message);
    }

    public SharedPreferenceUtil getSharedPreferences(){
        return SharedPreferenceUtil.getInstance(this.getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();

        try{
            MyUtil.hideKeyboard(this.getActivity());

        }catch(Exception e){
        }

    }
}
