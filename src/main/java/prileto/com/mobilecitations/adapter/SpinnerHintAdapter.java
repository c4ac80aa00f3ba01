package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;

/**
 * Spinner adapter whose closed spinner can show a hint. The hint (R.string.offender_type_hint)
 * sits one position after the items and is left out of getCount, so it never shows in the
 * drop-down: setSelection(getCount()) shows it. The caller's list is copied, not changed.
 */
public class SpinnerHintAdapter extends ArrayAdapter<String> {

    public SpinnerHintAdapter(@NonNull Context context, @NonNull List<String> items) {
        super(context, android.R.layout.simple_spinner_item, withHint(context, items));
    }

    private static List<String> withHint(Context context, List<String> items) {
        List<String> itemsWithHint = new ArrayList<>(items);
        itemsWithHint.add(context.getString(R.string.offender_type_hint));
        return itemsWithHint;
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
