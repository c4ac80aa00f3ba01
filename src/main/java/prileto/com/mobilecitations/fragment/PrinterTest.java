/*
 * Fragment screen for a printer test: one button builds a debug citation print list and hands it
 * to a Bixolon printer controller. setViews must run before setViewsEvents, because the click
 * listener uses both the button and the controller that setViews assigns.
 */
package prileto.com.mobilecitations.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.controller.BixolonPrinterController;
import prileto.com.mobilecitations.listener.OnEndProcess;
import prileto.com.mobilecitations.util.CitationPrinterUtil;

public class PrinterTest extends T4SSMainFragment {
    Button print;
    BixolonPrinterController bixolonPrinterController;

    /**
     * Callback given to every print call; both outcomes are empty, so this screen shows no result
     * of the print.
     */
    private OnEndProcess onEndProcess = new OnEndProcess() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    };

    @Override
    public String getMyTag() {
        return PrinterTest.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.printer_test;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.printer_test_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        return null;
    }

    @Override
    protected void setViews(View v) {
        print = (Button) v.findViewById(R.id.print_btn);
        // A fresh controller is created each time the views are set up, tied to the hosting
        // activity.
        bixolonPrinterController = new BixolonPrinterController(getActivity());
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled by this screen.
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    protected void setViewsEvents() {
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list from debugPrinting goes unchanged to the controller on each tap.
                List<ValuesToPrint> citationMessage = CitationPrinterUtil.debugPrinting(getActivity(), false, true);
                bixolonPrinterController.print(citationMessage, onEndProcess);
            }
        });
    }


}
