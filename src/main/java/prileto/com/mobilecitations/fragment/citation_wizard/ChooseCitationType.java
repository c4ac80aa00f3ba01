/*
 * Citation-type picker that starts the citation wizard. setViews switches citation protection on
 * and fills a RecyclerView with every type from CitationTypeDAO. A tap in the adapter calls
 * onItemInHolderClick, which wraps the chosen type in a new Citation and opens the data screen
 * that matches its id. The close button returns to ContentMenuFragment, while back finishes the
 * whole activity.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.CitationTypeAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.database.CitationTypeDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;
import prileto.com.mobilecitations.util.MyUtil;

public class ChooseCitationType extends T4SSMainFragment {

  private Button mCloseButton;
  private RecyclerView recyclerView;
  private CitationTypeAdapter citationTypeAdapter;


  @Override
  public String getMyTag() {
    return ChooseCitationType.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.application_menu;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.to_choose_citation_type;
  }

  @Override
  public Boolean onBackPressed() {
    this.getActivity().finish();
    return Boolean.TRUE;
  }

  @Override
  protected void setViews(View view) {
    // Switched on here and switched off again by ContentMenuFragment's setViews.
    MyUtil.setTheCitationProtection(this.getActivity(), Boolean.TRUE);
    this.mCloseButton = (Button) view.findViewById(R.id.citation_type_dialog_close_button);
    // The list is read once when the view is set up, so changes to the table appear only when the
    // view is built again.
    this.citationTypeAdapter = new CitationTypeAdapter(this.getActivity(),getListCitationType(), onItemInHolderClick);
    this.recyclerView = (RecyclerView) view.findViewById(R.id.citation_type_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
    this.recyclerView.setLayoutManager(linearLayoutManager);
    this.recyclerView.setAdapter(this.citationTypeAdapter);
  }

  @Override
  protected void setViewsEvents() {
    this.mCloseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity)ChooseCitationType.this.getActivity()).runMyFragment(new ContentMenuFragment(), null);
      }
    });
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes every key without acting.
    return true;
  }

  @Override
  public void clearAllViewComponents() {

  }

  private List<CitationType> getListCitationType() {
    CitationTypeDAO citationTypeDAO = CitationTypeDAO.getInstance(this.getActivity());
    List<CitationType> citationTypeList = citationTypeDAO.getAllCitationTypes();
    return citationTypeList;
  }

  private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
    @Override
    public void onClick(AppBean appBean) {
      CitationType citationType = (CitationType) appBean;
      Log.d(TAG, "Citation Type Selected : " + citationType.getCitationName());
      if (citationType != null) {
        try {
          Citation citationInProgress = new Citation();
          Bundle params = new Bundle();
          citationInProgress.setCitationType(citationType);
          params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
          // An id that matches none of the three constants falls through the switch, so the tap
          // opens nothing.
          switch (citationType.getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
              ((MainActivity) ChooseCitationType.this.getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
              break;
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
              ((MainActivity) ChooseCitationType.this.getActivity()).runMyFragment(new CitationVehicleDataFragment(), params);
              break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
              ((MainActivity) ChooseCitationType.this.getActivity()).runMyFragment(new CitationBusinessDataFragment(), params);
              break;
          }
        } catch (Exception e) {
          // Any exception from building the bundle or switching fragments ends up here, and the
          // toast always shows the same pairing message.
          MyUtil.showAShortToast(ChooseCitationType.this.getActivity(), "Device not paired, problems with the bluetooth connection");
          Log.e(TAG, "Fallo registrando el dispositivo con el que se hace sincronia", e);
        }
      }
    }

    // Long presses are ignored.
    @Override
    public void onLongClick(AppBean appBean) {

    }
  };
}
