/*
 * A dialog showing head pictures 1 to 40 in an eight-column grid; a tap passes the pick to the
 * registration form's own click listener, then closes the dialog.
 */
package lwf.dwddp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** 选择头像：a grid of the heads 1..40; position i is head i+1. */
public class Dialog_Head extends Dialog {
    public Dialog_Head(MainC main, MainCanvas canvas, final XmlRegist regist) {
        super(main);
        setTitle("选择头像");
        GridView grid = new GridView(main);
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                // Forty cells, and head 0 is never offered, since position i shows head i + 1.
                return 40;
            }

            public Object getItem(int i) {
                return i;
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View old, ViewGroup parent) {
                // Builds a new view for every cell and ignores the recycled one, so nothing
                // carries over between positions.
                ImageView v = new ImageView(getContext());
                v.setImageResource(Head.getHeadImg(i + 1));
                return v;
            }
        });
        final AdapterView.OnItemClickListener pick = regist.new ItemClickListener();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                // The listener gets the raw grid position i, not the head number; the dialog
                // closes only after it returns.
                pick.onItemClick(parent, v, i, l);
                dismiss();
            }
        });
        setContentView(grid);
    }
}
