/*
 * Robolectric tests of the details screen that tapping a row of the main list opens: its title,
 * icon and nine info lines for one Pokemon, the "CP after Evolve" line on each of its branches,
 * and the rating prompt that every twentieth details screen shows until the user rates. Each test
 * signs in as "ash" first, so the list is in its default CP order.
 */
package com.dornelix.tommy.iviviv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PokemonInfoTest {

    private final Start app = new Start();

    @Before
    public void signIn() {
        // Global.loadCount is static and outlives a single test, so it is zeroed before each
        // sign-in so no earlier test's value carries over.
        Global.loadCount = 0;
        app.launch().step("type:ptc_username=ash").step("type:ptc_password=pikachu").step("click:login");
    }

    private String title() {
        return ((AppCompatActivity) app.top()).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void tappedRowOpensItsDetails() {
        // In CP order, row 2 is Ivy, the third row after Splash and Gyarados.
        app.step("row:2");
        assertTrue(app.top() instanceof PokemonInfo);
        assertEquals("Ivy - 100%", title());
        int icon = shadowOf(((ImageView) app.view("icon")).getDrawable()).getCreatedFromResId();
        assertEquals("p2", app.top().getResources().getResourceEntryName(icon));
        assertEquals("CP 955", app.text("cp"));
        assertEquals("IV: 100%   LVL: 20.5   HP: 81", app.text("info1"));
        assertEquals("Attack: 15   Defense: 15   Stamina: 15", app.text("info2"));
        assertEquals("CP after Evolve: ~1511 CP", app.text("info3"));
        assertEquals("Power Up will increase: ~979 CP", app.text("info4"));
        assertEquals("Max Possible CP: 1632", app.text("info5"));
        assertEquals("Max Absolute CP: 1632", app.text("info6"));
        assertEquals("Move1: razor leaf", app.text("info7"));
        assertEquals("Move2: power whip", app.text("info8"));
        // The same formatter and the device's default zone are used on both sides, so the check
        // holds in any time zone.
        assertEquals("Caught on: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1469718120000L)), app.text("info9"));
    }

    @Test
    public void cpAfterEvolveOnEachBranch() {
        String[] expected = {"Splash - 66.6%", "CP after Evolve: Fully Evolved", "Gyarados - 60.0%", "CP after Evolve: Fully Evolved",
            "Bull - 55.5%", "CP after Evolve: Fully Evolved", "Bulbasaur - 66.6%", "CP after Evolve: ~656 CP",
            "Eevee - 0.0%", "CP after Evolve: Unknown..."};
        // Every row but 2, which the test above covers; expected holds a title and an info3 text
        // for each, at 2*i and 2*i+1, so for i = 4, row 5 must read "Eevee - 0.0%" and "CP after
        // Evolve: Unknown...".
        int[] rows = {0, 1, 3, 4, 5};
        for (int i = 0; i < rows.length; i++) {
            app.step("row:" + rows[i]);
            assertEquals(expected[2 * i], title());
            assertEquals(expected[2 * i + 1], app.text("info3"));
            // Back returns to Main, so the next tap finds the list.
            app.step("back");
        }
    }

    @Test
    public void everyTwentiethDetailsScreenAsksForARatingUntilRated() {
        // The store intent carries the app's own package name; the same intent gets a handler
        // registered at the twentieth screen.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        for (int shown = 1; shown <= 60; shown++) {
            app.step("row:0");
            // A dialog is wanted only on the twentieth and fortieth screens; by the sixtieth the
            // user has rated, so none appears.
            assertEquals("details screen " + shown, shown == 20 || shown == 40, app.dialog() != null);
            if (shown == 20) {
                // At the twentieth screen nothing handles the store intent yet, so accepting
                // neither marks the app as rated nor sends any intent out.
                app.step("dialog:positive");
                assertFalse(Start.kept().getBoolean("has_rated", false));
                assertNull(app.outside);
                ResolveInfo market = new ResolveInfo();
                market.activityInfo = new ActivityInfo();
                market.activityInfo.packageName = "store";
                market.activityInfo.name = "Store";
                // Registering a handler for the store intent lets the next accepted prompt open
                // the store.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, market);
            } else if (shown == 40) {
                app.step("dialog:positive");
                assertTrue(Start.kept().getBoolean("has_rated", false));
                assertEquals(store.getData(), app.outside.getData());
            }
            app.step("back");
        }
    }
}
