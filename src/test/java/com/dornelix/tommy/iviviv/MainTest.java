/*
 * Robolectric tests of the main screen after @Before signs in as "ash": the player's stats, the
 * Pokemon list and its sort orders, refreshing from altered server data, load failures and logout.
 * rows renders every adapter row and flattens its texts and icon name into one string, so a whole
 * list compares with a single equals. serveSampleWith writes an edited copy of the sample data to
 * a temp file and points "pogo.data" at it, and serverBack clears that property after each test.
 */
package com.dornelix.tommy.iviviv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Start app = new Start();

    @Before
    public void signIn() {
        app.launch().step("type:ptc_username=ash").step("type:ptc_password=pikachu").step("click:login");
    }

    @After
    public void serverBack() {
        System.clearProperty("pogo.data");
    }

    /** Each row's nickname, CP and IV as the list's adapter makes them, with its icon's resource. */
    private List<String> rows() {
        ListView list = (ListView) app.view("listView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row for each position, so rows off
            // screen are included too, unlike the ListView's children.
            View row = list.getAdapter().getView(i, null, list);
            // getCreatedFromResId gives the drawable's resource id, which is turned into an entry
            // name such as "p134".
            int icon = shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
            // One row reads like "Splash CP 1690 66.6% p134": nickname, CP text, IV text, icon
            // name.
            rows.add(((TextView) row.findViewById(R.id.nickname)).getText() + " " + ((TextView) row.findViewById(R.id.cp)).getText()
                    + " " + ((TextView) row.findViewById(R.id.iv)).getText() + " " + row.getResources().getResourceEntryName(icon));
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // Splitting on " CP " keeps the whole nickname even when it has spaces: "Splash CP
            // 1690 66.6% p134" gives "Splash".
            names.add(row.split(" CP ")[0]);
        }
        return names;
    }

    @Test
    public void playerStatsShow() {
        assertEquals("Ash", app.text("nickname"));
        assertEquals("Level: 12", app.text("level"));
        assertEquals("XP to level up: 3500", app.text("xp"));
        assertEquals("Stardust: 24600", app.text("stardust"));
        assertEquals("PokeCoin: 120", app.text("pokecoin"));
    }

    @Test
    public void listIsByCpAtFirst() {
        // Highest CP first: 1690, 1594, 955, 871, 423, 241; the icon names follow the species
        // numbers.
        assertEquals(Arrays.asList("Splash CP 1690 66.6% p134", "Gyarados CP 1594 60.0% p130", "Ivy CP 955 100% p2",
                "Bull CP 871 55.5% p128", "Bulbasaur CP 423 66.6% p1", "Eevee CP 241 0.0% p133"), rows());
    }

    @Test
    public void sortsComeFromTheMenuAndAreKeptForTheNextLoad() {
        app.step("menu:sortbyiv");
        // By IV the 100% Ivy leads and 0.0% Eevee ends.
        assertEquals(Arrays.asList("Ivy", "Splash", "Bulbasaur", "Gyarados", "Bull", "Eevee"), names());
        app.step("menu:sortbyid");
        // By species number the icons go p1, p2, p128, p130, p133, p134.
        assertEquals(Arrays.asList("Bulbasaur", "Ivy", "Bull", "Gyarados", "Eevee", "Splash"), names());
        app.step("menu:sortbytime");
        assertEquals(Arrays.asList("Ivy", "Splash", "Bull", "Gyarados", "Eevee", "Bulbasaur"), names());
        // The chosen order is kept under "sorting", here as "time".
        assertEquals("time", Start.kept().getString("sorting", ""));
        // After a restart the list comes back in time order, which shows the kept choice is
        // applied on the next load.
        app.step("restart");
        assertTrue(app.top() instanceof Main);
        assertEquals(Arrays.asList("Ivy", "Splash", "Bull", "Gyarados", "Eevee", "Bulbasaur"), names());
        app.step("menu:sortbycp");
        assertEquals(Arrays.asList("Splash", "Gyarados", "Ivy", "Bull", "Bulbasaur", "Eevee"), names());
    }

    /** Has the server hold the sample data with each pair of texts replaced: from, to, from, to... */
    private void serveSampleWith(String... replacements) throws Exception {
        Path data = Files.createTempFile("pogo", ".json");
        // The temp file is removed when the JVM exits, so runs don't pile up files.
        data.toFile().deleteOnExit();
        String sample = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), "UTF-8");
        // Arguments come in pairs, so i steps by two; an odd count makes the last lookup go past
        // the end of the array and throw. String.replace changes every occurrence, which is why
        // callers quote their texts to hit whole JSON values only.
        for (int i = 0; i < replacements.length; i += 2) {
            sample = sample.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(data, sample.getBytes("UTF-8"));
        System.setProperty("pogo.data", data.toString());
    }

    @Test
    public void sortingBeforeAnyListLoadedShowsNoRows() {
        // With no data file, the new Main has nothing to load, so sorting must cope with an empty
        // list.
        System.setProperty("pogo.data", "target/no-such-file.json");
        app.top().startActivity(new Intent(app.top(), Main.class));
        app.settle();
        app.step("menu:sortbyiv");
        assertEquals(0, ((ListView) app.view("listView")).getAdapter().getCount());
        // Clearing Global.go before the second start leads to the "Unable to load your info" toast
        // checked below.
        Global.go = null;
        app.top().startActivity(new Intent(app.top(), Main.class));
        app.settle();
        assertEquals("Unable to load your info", ShadowToast.getTextOfLatestToast());
        app.step("menu:sortbyid");
        assertEquals(0, ((ListView) app.view("listView")).getAdapter().getCount());
    }

    @Test
    public void refreshReloadsStatsAndList() throws Exception {
        serveSampleWith("\"Ash\"", "\"Ashley\"", "\"Bull\"", "\"Bully\"");
        app.step("menu:refresh");
        assertEquals("Ashley", app.text("nickname"));
        assertEquals("Bully", names().get(3));
    }

    @Test
    public void playerInfoThatKeepsFailingIsReportedAfterAFewTries() throws Exception {
        // Renaming the "player" key leaves the data without a player object, so every try to load
        // the player fails.
        serveSampleWith("\"player\":", "\"gone\":");
        app.step("menu:refresh");
        assertEquals("Error loading player info", ShadowToast.getTextOfLatestToast());
        // After the failure the earlier stats stay on screen.
        assertEquals("Ash", app.text("nickname"));
    }

    @Test
    public void logoutForgetsWhatWasKeptAndClosesMain() {
        // Back on the main screen doesn't leave it; Main is still on top.
        app.step("back");
        assertTrue(app.top() instanceof Main);
        app.step("menu:logout");
        assertTrue(app.top() instanceof LoginActivity);
        // The joined string is empty only if all three kept values are empty or absent.
        assertEquals("", Start.kept().getString("username", "") + Start.kept().getString("password", "")
                + Start.kept().getString("token", ""));
        // With nothing kept, a restart can't sign in on its own and lands on the login screen.
        app.step("restart");
        assertTrue(app.top() instanceof LoginActivity);
    }
}
