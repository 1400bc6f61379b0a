/*
 * Runs the reference-data update from the cabinet tab's options menu twice. The first run uses a
 * fresh session, so categories appear in the catalogue and the dialog's last-update date changes.
 * The second run follows a server reset, so the refusal is reported with the HTTP status. A second
 * test runs CategoriesTask directly on one category and checks that the children stored before it
 * are replaced by the server's.
 */
package com.rennerix.ecommerce.dalimo.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The reference data: the cabinet's update, as the user runs it from the options menu, and a category's children loaded anew. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImportTaskTest {

    @Test
    public void cabinetUpdateFillsCatalogueAndReportsRefusal() {
        TestSupport.serverUp();
        TestSupport.signIn();
        MainActivity activity = TestSupport.startMain();

        Dialog dialog = openUpdateDialog(activity);
        // Before any import, the date field shows the long_update_db text, which serves as the
        // marker that no update has run.
        String never = activity.getString(R.string.long_update_db);
        assertEquals(never, ((TextView) dialog.findViewById(R.id.dialog_update_db_date)).getText().toString());
        dialog.findViewById(R.id.dialog_update_db_load).performClick();
        String success = activity.getString(R.string.mes_data_transfer_success);
        // The import finishes off the main thread, and its success toast is the signal that it is
        // done.
        TestSupport.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.tapTab(activity, R.id.catalogListFragment);
        // laidOut gives the recycler a size so that its rows are created before texts reads them.
        List<String> shown = TestSupport.texts(TestSupport.laidOut(activity.findViewById(R.id.catalog_fragment_recycler_view)));
        assertTrue(shown.toString(), shown.containsAll(List.of("Бакалея", "Молочные продукты", "Замороженные продукты")));

        dialog = openUpdateDialog(activity);
        // After a successful import, the date field no longer shows the never-updated text.
        assertNotEquals(never, ((TextView) dialog.findViewById(R.id.dialog_update_db_date)).getText().toString());

        // The server forgets its sessions (back to its seed): the token the app holds is refused.
        TestSupport.serverUp();
        dialog.findViewById(R.id.dialog_update_db_load).performClick();
        String fail = activity.getString(R.string.mes_data_transfer_fail);
        // String.valueOf keeps the check from throwing while no toast has appeared yet, and
        // startsWith allows for the detail that the next assert finds in the text.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fail));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("401"));
    }

    @Test
    public void categoriesTaskReplacesTheChildrenOfItsCategory() throws Exception {
        TestSupport.signInWithReferenceData();
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        // Inserts a stale child, id 19 under parent 1, which the task has to remove.
        CategoryMapper.insert(db, 19, "Старая", "Старая", "", 1);
        CategoriesTask task = new CategoriesTask(db, new Category(1, "Бакалея", "Бакалея", ""));
        // execute followed by get blocks the test thread until the task ends; get yields its
        // boolean result, and getError explains a false one.
        task.execute();
        assertTrue(task.getError(), task.get());
        List<String> names = new ArrayList<>();
        for (Category child : CategoryMapper.getByParent(db, 1)) names.add(child.getName());
        // Only the server's two children remain, in this order, and the stale one is gone.
        assertEquals(List.of("Крупы", "Макароны"), names);
        // The task also fills the Category object it was given with the same two items.
        assertEquals(2, task.getCategory().getItems().size());
    }

    private static Dialog openUpdateDialog(MainActivity activity) {
        TestSupport.tapTab(activity, R.id.cabinetFragment);
        // clickMenuItem calls the activity's options-item handling for the update entry, and
        // idling lets the dialog show before it is fetched.
        shadowOf(activity).clickMenuItem(R.id.navigation_menu_updateDB);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
