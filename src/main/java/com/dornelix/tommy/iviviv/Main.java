/*
 * Shows the logged-in player's stats and a list of their Pokemon, fetched from the client held in
 * Global.go, in an order chosen from the options menu. onCreate starts loadPlayerInfo and
 * loadPokemonInfo. Each runs its network calls on its own worker thread and posts the view updates
 * back to the UI thread. The Pokemon list is built as parallel lists (row maps, species numbers,
 * unique ids) kept in the same order, so a row's position picks both its icon in MySimpleAdapter
 * and the id handed to PokemonInfo through Global.uniqueId. The "cache" preferences hold the
 * chosen sort under "sorting", plus the login token or username and password that logout blanks
 * and refresh reads.
 */
package com.dornelix.tommy.iviviv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pokegoapi.api.PokemonGo;
import com.pokegoapi.api.inventory.Inventories;
import com.pokegoapi.api.player.PlayerProfile;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.auth.GoogleUserCredentialProvider;
import com.pokegoapi.auth.PtcCredentialProvider;
import com.pokegoapi.exceptions.InvalidCurrencyException;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class Main extends AppCompatActivity {

    /**
     * Client used by both loaders. It is copied from Global.go in onCreate and again after each
     * refresh, so the reloads use the new login.
     */
    PokemonGo go;
    /**
     * Last fetched Pokemon, replaced on each successful load. The iv, id and time sorts reorder
     * this copy without another network call.
     */
    private List<Pokemon> pokemonList = new ArrayList<>();
    private MySimpleAdapter simpleAdapter;
    private ListView pokemonListView;

    /**
     * Unique Pokemon ids in the order the rows are shown. Every list build clears and refills it,
     * so the click handler can turn a row position into an id.
     */
    private List<Long> uniqueIdList = new ArrayList<>();

    /** Failed fetches in a row, which loadPokemonInfo and loadPlayerInfo retry up to three times. */
    private int pokemonLoadRetries;
    private int playerLoadRetries;

    /**
     * Maps a species number, used as a string key, to the name shown when a Pokemon has no
     * nickname.
     */
    Pokedex pokedex = new Pokedex();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pokemonListView = findViewById(R.id.listView);

        // Global.go must already hold a logged-in client. Without it only the toast is shown and no
        // data is loaded; the menu's sorts then show an empty list.
        if (Global.go != null) {
            go = Global.go;

            // Both loaders start their own threads and return at once, so player stats and the
            // Pokemon list load side by side and may arrive in either order.
            loadPlayerInfo();

            loadPokemonInfo();

            pokemonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long rowId) {
                    // This holds because uniqueIdList is rebuilt in the same order as the
                    // adapter's rows. PokemonInfo reads the chosen id from Global.uniqueId.
                    Global.uniqueId = uniqueIdList.get(position);
                    startActivity(new Intent(Main.this, PokemonInfo.class));
                }
            });

            //AdMob stuff begins here
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            // Ads load only on the logged-in path; the else branch shows none.
            AdView mAdView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            //AdMob stuff is done
        } else {
            makeToast("Unable to load your info");
        }
    }

    private void loadPokemonInfo() {
        // Read on the calling thread before the fetch starts. A missing preference falls back to
        // "cp".
        String sortingOption = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE).getString("sorting", "cp");
        Thread network = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Inventories inventories = go.getInventories();
                    // Also stored in Global.inventories, so it stays reachable beyond this
                    // activity.
                    Global.inventories = inventories;
                    pokemonList = inventories.getPokebank().getPokemons();
                    // Reset after a success, so a later failure again gets its three retries.
                    pokemonLoadRetries = 0;

                    //Build and set the List View
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The CP order is built here rather than through sortList, because
                            // sortList("cp") calls back into loadPokemonInfo and would fetch
                            // again. Every other option reorders the list just fetched.
                            if(sortingOption.equals("cp")) {
                                uniqueIdList.clear();
                                String[] from = {"nickname", "cp", "iv"};
                                int[] to = {R.id.nickname, R.id.cp, R.id.iv};
                                List<HashMap<String, String>> fillMaps = new ArrayList<>();
                                // fillMaps, pokeIdList, uniqueIdList and cpCompareList get every
                                // insert at the same index. This keeps row i's text, icon species,
                                // id and CP key aligned.
                                List<Integer> pokeIdList = new ArrayList<>();
                                List<Integer> cpCompareList = new ArrayList<>();

                                for (int i = 0; i < pokemonList.size(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    // The species number is both the pokedex key and, through
                                    // pokeIdList, the icon's name suffix.
                                    int pokeId = pokemonList.get(i).getPokemonId().getNumber();
                                    Long id = pokemonList.get(i).getId();

                                    String nickname = pokemonList.get(i).getNickname();
                                    // An empty nickname is replaced by the species name from the
                                    // pokedex. If that lookup throws, the row shows an empty name.
                                    if (nickname.equals("")) {
                                        try {
                                            nickname = pokedex.pokedex.getString("" + pokeId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    int cp = pokemonList.get(i).getCp();
                                    double iv = pokemonList.get(i).getIvRatio();
                                    map.put("nickname", nickname);
                                    map.put("cp", "CP " + cp);

                                    // The IV ratio becomes a percent cut, not rounded, to four
                                    // characters: 0.8666 gives "86.6%" and 0.0666 gives "6.66%".
                                    // 1.0 gives "100.0", then "100.%", which is turned into
                                    // "100%". 0.0 gives "0.0%", because "0.0" is shorter than
                                    // four.
                                    String formatIv = "" + (100 * iv);
                                    if (formatIv.length() >= 4) {
                                        formatIv = formatIv.substring(0, 4) + "%";
                                        if (formatIv.contains("100.%")) {
                                            formatIv = "100%";
                                        }
                                    } else {
                                        formatIv += "%";
                                    }

                                    map.put("iv", formatIv);

                                    // Insertion into a list kept in descending CP. Adding CPs 100,
                                    // 300, 200 gives [100], then 300 goes to the front as [300,
                                    // 100], then 200 falls between 300 and 100 and is inserted at
                                    // index 1, giving [300, 200, 100].
                                    if (cpCompareList.size() == 0) {
                                        fillMaps.add(map);
                                        pokeIdList.add(pokeId);
                                        uniqueIdList.add(id);
                                        cpCompareList.add(cp);
                                    } else {
                                        // Only a CP below the current top walks the list. A CP
                                        // equal to or above the top goes straight to index 0.
                                        if (cp < cpCompareList.get(0)) {
                                            for (int j = 0; j < cpCompareList.size(); j++) {
                                                // Reaching the last index means no gap was found, so
                                                // this CP is the new lowest and is appended.
                                                if (j == cpCompareList.size() - 1) {
                                                    fillMaps.add(map);
                                                    pokeIdList.add(pokeId);
                                                    uniqueIdList.add(id);
                                                    cpCompareList.add(cp);
                                                    break;
                                                }
                                                // Inserts into the first gap where the CP sits
                                                // between neighbours j and j+1, ties included.
                                                if (cp <= cpCompareList.get(j) && cp >= cpCompareList.get(j + 1)) {
                                                    fillMaps.add(j + 1, map);
                                                    pokeIdList.add(j + 1, pokeId);
                                                    uniqueIdList.add(j + 1, id);
                                                    cpCompareList.add(j + 1, cp);
                                                    break;
                                                }
                                            }
                                        } else {
                                            fillMaps.add(0, map);
                                            pokeIdList.add(0, pokeId);
                                            uniqueIdList.add(0, id);
                                            cpCompareList.add(0, cp);
                                        }
                                    }
                                }

                                // The adapter gets pokeIdList in row order, so each row's icon
                                // matches its species.
                                simpleAdapter = new MySimpleAdapter(Main.this, getApplicationContext(), fillMaps, R.layout.pokemon_row, from, to, pokeIdList);

                                simpleAdapter.notifyDataSetChanged();
                                pokemonListView.setAdapter(simpleAdapter);
                            } else {
                                sortList(sortingOption);
                            }
                        }
                    });
                } catch (LoginFailedException e) {
                    e.printStackTrace();
                    makeToast("Error loading Pokemon");
                } catch (RemoteServerException e) {
                    e.printStackTrace();
                    makeToast("Unable to reach server");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure starts the whole load again at once, up to three times in
                    // a row.
                    if (pokemonLoadRetries++ < 3) {
                        loadPokemonInfo();
                    } else {
                        pokemonLoadRetries = 0;
                        makeToast("Error loading Pokemon");
                    }
                }
            }
        });
        network.start();
    }

    /**
     * Fetches name, level, XP, stardust and PokeCoin on a worker thread and writes them into the
     * header views on the UI thread.
     */
    private void loadPlayerInfo() {
        //Initialize the possible TextViews
        final TextView nameText = findViewById(R.id.nickname);
        final TextView levelText = findViewById(R.id.level);
        final TextView xpText = findViewById(R.id.xp);
        final TextView stardustText = findViewById(R.id.stardust);
        final TextView pokecoinText = findViewById(R.id.pokecoin);

        //Set up loading the player info - stats, etc.
        Thread network = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each value calls go.getPlayerProfile() again. All six are read before any
                    // view changes, so a failure part way leaves the previous text in place.
                    final String name = go.getPlayerProfile().getPlayerData().getUsername();
                    final int level = go.getPlayerProfile().getStats().getLevel();
                    final long currentXp = go.getPlayerProfile().getStats().getExperience();
                    final long nextLevelXp = go.getPlayerProfile().getStats().getNextLevelXp();
                    final long stardust = go.getPlayerProfile().getCurrency(PlayerProfile.Currency.STARDUST);
                    final long pokecoin = go.getPlayerProfile().getCurrency(PlayerProfile.Currency.POKECOIN);
                    // Reset only once all six values have been read.
                    playerLoadRetries = 0;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //set up TextViews
                            nameText.setText(name);
                            levelText.setText("Level: " + level);
                            // Shows the XP still needed: with 3200 earned and a next-level mark of
                            // 5000, the text reads "XP to level up: 1800".
                            xpText.setText("XP to level up: " + (nextLevelXp - currentXp));
                            stardustText.setText("Stardust: " + stardust);
                            pokecoinText.setText("PokeCoin: " + pokecoin);
                        }
                    });
                } catch (LoginFailedException e) {
                    e.printStackTrace();
                    makeToast("Error loading player info");
                } catch (RemoteServerException e) {
                    e.printStackTrace();
                    makeToast("Unable to reach server");
                } catch (InvalidCurrencyException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure retries the whole fetch at once, up to three times in a row.
                    if (playerLoadRetries++ < 3) {
                        loadPlayerInfo();
                    } else {
                        playerLoadRetries = 0;
                        makeToast("Error loading player info");
                    }
                }
            }
        });
        network.start();
    }

    /**
     * Posts to the UI thread, so the worker threads can call it directly.
     */
    private void makeToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                // Shows the toast centred near the top, offset 500 pixels down.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 500);
                toast.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean dealtWith = true;
        int id = item.getItemId();
        // Logout blanks the saved login, so the refresh branch finds neither a token nor a
        // username and password. It then closes this activity.
        if (id == R.id.logout) {
            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", "");
            editor.putString("username", "");
            editor.putString("password", "");
            editor.apply();
            finish();
        } else if (id == R.id.refresh) {
            // Refresh logs in again on a worker thread with the saved credentials, then reloads
            // both panels.
            final SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            final String token = settings.getString("token", "");
            final String username = settings.getString("username", "");
            final String password = settings.getString("password", "");

            Thread network = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OkHttpClient httpClient = new OkHttpClient();
                        // A saved token wins and logs in through GoogleUserCredentialProvider.
                        // Otherwise both a username and a password are needed for
                        // PtcCredentialProvider. With neither, Global.go is left as it was.
                        if (!token.equals("")) {
                            Global.go = new PokemonGo(new GoogleUserCredentialProvider(httpClient, token), httpClient);
                        } else if (!username.equals("") && !password.equals("")) {
                            Global.go = new PokemonGo(new PtcCredentialProvider(httpClient, username, password), httpClient);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        makeToast("Refresh error");
                    }
                    // Runs after the try even when login failed, so the reload then uses whatever
                    // Global.go already held.
                    go = Global.go;
                    loadPlayerInfo();
                    loadPokemonInfo();
                }
            });
            network.start();
        } else if (id == R.id.sortbycp) {
            // Saving the choice means later loads, from refresh or the next onCreate, keep this
            // order.
            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sorting", "cp");
            editor.apply();
            // The CP choice fetches again from the server, while the other choices reorder the
            // cached list at once.
            sortList("cp");
        } else if (id == R.id.sortbyiv) {
            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sorting", "iv");
            editor.apply();
            sortList("iv");
        } else if (id == R.id.sortbyid) {
            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sorting", "id");
            editor.apply();
            sortList("id");
        } else if (id == R.id.sortbytime) {
            SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sorting", "time");
            editor.apply();
            sortList("time");
        } else {
            // Items not handled here go to the default handling, whose result is returned.
            dealtWith = super.onOptionsItemSelected(item);
        }
        return dealtWith;
    }

    /**
     * For "iv", "id" or "time", rebuilds the rows from the cached pokemonList on the calling
     * thread. "cp" is handed to loadPokemonInfo, and any other value changes nothing.
     */
    private void sortList(String type) {
        if(type.equals("cp")) {
            loadPokemonInfo();
        } else if(type.equals("iv")) {
            // Same row building and parallel-list rule as the CP branch of loadPokemonInfo, keyed
            // here on the raw IV ratio.
            uniqueIdList.clear();
            String[] from = {"nickname", "cp", "iv"};
            int[] to = {R.id.nickname, R.id.cp, R.id.iv};
            List<HashMap<String, String>> fillMaps = new ArrayList<>();
            List<Integer> pokeIdList = new ArrayList<>();
            List<Double> ivCompareList = new ArrayList<>();

            for (int i = 0; i < pokemonList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();

                int pokeId = pokemonList.get(i).getPokemonId().getNumber();
                Long id = pokemonList.get(i).getId();

                String nickname = pokemonList.get(i).getNickname();
                if (nickname.equals("")) {
                    try {
                        nickname = pokedex.pokedex.getString("" + pokeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int cp = pokemonList.get(i).getCp();
                double iv = pokemonList.get(i).getIvRatio();
                map.put("nickname", nickname);
                map.put("cp", "CP " + cp);

                String formatIv = "" + (100 * iv);
                if (formatIv.length() >= 4) {
                    formatIv = formatIv.substring(0, 4) + "%";
                    if (formatIv.contains("100.%")) {
                        formatIv = "100%";
                    }
                } else {
                    formatIv += "%";
                }

                map.put("iv", formatIv);

                if (ivCompareList.size() == 0) {
                    fillMaps.add(map);
                    pokeIdList.add(pokeId);
                    uniqueIdList.add(id);
                    ivCompareList.add(iv);
                } else {
                    // Keeps IV descending. Because the test is written as not-greater-or-equal, a
                    // value equal to or above the top goes to index 0, ahead of its tie.
                    if (!(iv >= ivCompareList.get(0))) {
                        for (int j = 0; j < ivCompareList.size(); j++) {
                            if (j == ivCompareList.size() - 1) {
                                fillMaps.add(map);
                                pokeIdList.add(pokeId);
                                uniqueIdList.add(id);
                                ivCompareList.add(iv);
                                break;
                            }
                            if (iv <= ivCompareList.get(j) && iv >= ivCompareList.get(j + 1)) {
                                fillMaps.add(j + 1, map);
                                pokeIdList.add(j + 1, pokeId);
                                uniqueIdList.add(j + 1, id);
                                ivCompareList.add(j + 1, iv);
                                break;
                            }
                        }
                    } else {
                        fillMaps.add(0, map);
                        pokeIdList.add(0, pokeId);
                        uniqueIdList.add(0, id);
                        ivCompareList.add(0, iv);
                    }
                }
            }

            // Each build makes a new adapter, so the view shows only this order.
            simpleAdapter = new MySimpleAdapter(Main.this, getApplicationContext(), fillMaps, R.layout.pokemon_row, from, to, pokeIdList);

            simpleAdapter.notifyDataSetChanged();
            pokemonListView.setAdapter(simpleAdapter);
        } else if(type.equals("id")) {
            uniqueIdList.clear();
            String[] from = {"nickname", "cp", "iv"};
            int[] to = {R.id.nickname, R.id.cp, R.id.iv};
            List<HashMap<String, String>> fillMaps = new ArrayList<>();
            List<Integer> pokeIdList = new ArrayList<>();
            List<Integer> idCompareList = new ArrayList<>();

            for (int i = 0; i < pokemonList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();

                int pokeId = pokemonList.get(i).getPokemonId().getNumber();
                Long id = pokemonList.get(i).getId();

                String nickname = pokemonList.get(i).getNickname();
                if (nickname.equals("")) {
                    try {
                        nickname = pokedex.pokedex.getString("" + pokeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int cp = pokemonList.get(i).getCp();
                double iv = pokemonList.get(i).getIvRatio();
                map.put("nickname", nickname);
                map.put("cp", "CP " + cp);

                String formatIv = "" + (100 * iv);
                if (formatIv.length() >= 4) {
                    formatIv = formatIv.substring(0, 4) + "%";
                    if (formatIv.contains("100.%")) {
                        formatIv = "100%";
                    }
                } else {
                    formatIv += "%";
                }

                map.put("iv", formatIv);

                if (idCompareList.size() == 0) {
                    fillMaps.add(map);
                    pokeIdList.add(pokeId);
                    uniqueIdList.add(id);
                    idCompareList.add(pokeId);
                } else {
                    // Keeps species numbers ascending. Numbers 25, 1, 150 give [25], then 1 goes
                    // to the front as [1, 25], then 150 walks to the last index and is appended as
                    // [1, 25, 150].
                    if (pokeId > idCompareList.get(0)) {
                        for (int j = 0; j < idCompareList.size(); j++) {
                            if (j == idCompareList.size() - 1) {
                                fillMaps.add(map);
                                pokeIdList.add(pokeId);
                                uniqueIdList.add(id);
                                idCompareList.add(pokeId);
                                break;
                            }
                            // Inserts between the first neighbours that bracket the number, so
                            // equal species numbers end up next to each other.
                            if (pokeId >= idCompareList.get(j) && pokeId <= idCompareList.get(j + 1)) {
                                fillMaps.add(j + 1, map);
                                pokeIdList.add(j + 1, pokeId);
                                uniqueIdList.add(j + 1, id);
                                idCompareList.add(j + 1, pokeId);
                                break;
                            }
                        }
                    } else {
                        fillMaps.add(0, map);
                        pokeIdList.add(0, pokeId);
                        uniqueIdList.add(0, id);
                        idCompareList.add(0, pokeId);
                    }
                }
            }

            simpleAdapter = new MySimpleAdapter(Main.this, getApplicationContext(), fillMaps, R.layout.pokemon_row, from, to, pokeIdList);

            simpleAdapter.notifyDataSetChanged();
            pokemonListView.setAdapter(simpleAdapter);
        } else if(type.equals("time")) {
            uniqueIdList.clear();
            String[] from = {"nickname", "cp", "iv"};
            int[] to = {R.id.nickname, R.id.cp, R.id.iv};
            List<HashMap<String, String>> fillMaps = new ArrayList<>();
            List<Integer> pokeIdList = new ArrayList<>();
            List<Long> timeCompareList = new ArrayList<>();

            for (int i = 0; i < pokemonList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();

                int pokeId = pokemonList.get(i).getPokemonId().getNumber();
                // Creation time in milliseconds, the key for this order.
                Long time = pokemonList.get(i).getCreationTimeMs();
                Long id = pokemonList.get(i).getId();

                String nickname = pokemonList.get(i).getNickname();
                if (nickname.equals("")) {
                    try {
                        nickname = pokedex.pokedex.getString("" + pokeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int cp = pokemonList.get(i).getCp();
                double iv = pokemonList.get(i).getIvRatio();
                map.put("nickname", nickname);
                map.put("cp", "CP " + cp);

                String formatIv = "" + (100 * iv);
                if (formatIv.length() >= 4) {
                    formatIv = formatIv.substring(0, 4) + "%";
                    if (formatIv.contains("100.%")) {
                        formatIv = "100%";
                    }
                } else {
                    formatIv += "%";
                }

                map.put("iv", formatIv);

                if (timeCompareList.size() == 0) {
                    fillMaps.add(map);
                    pokeIdList.add(pokeId);
                    uniqueIdList.add(id);
                    timeCompareList.add(time);
                } else {
                    // Keeps creation time descending, so the newest Pokemon is the top row. A time
                    // equal to or later than the top goes to index 0.
                    if (time < timeCompareList.get(0)) {
                        for (int j = 0; j < timeCompareList.size(); j++) {
                            if (j == timeCompareList.size() - 1) {
                                fillMaps.add(map);
                                pokeIdList.add(pokeId);
                                uniqueIdList.add(id);
                                timeCompareList.add(time);
                                break;
                            }
                            if (time <= timeCompareList.get(j) && time >= timeCompareList.get(j + 1)) {
                                fillMaps.add(j + 1, map);
                                pokeIdList.add(j + 1, pokeId);
                                uniqueIdList.add(j + 1, id);
                                timeCompareList.add(j + 1, time);
                                break;
                            }
                        }
                    } else {
                        fillMaps.add(0, map);
                        pokeIdList.add(0, pokeId);
                        uniqueIdList.add(0, id);
                        timeCompareList.add(0, time);
                    }
                }
            }

            simpleAdapter = new MySimpleAdapter(Main.this, getApplicationContext(), fillMaps, R.layout.pokemon_row, from, to, pokeIdList);

            simpleAdapter.notifyDataSetChanged();
            pokemonListView.setAdapter(simpleAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        //allows no back button
    }
}
