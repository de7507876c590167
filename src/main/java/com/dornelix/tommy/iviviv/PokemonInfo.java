/*
 * Shows the details of one Pokémon, the one whose id is in Global.uniqueId, taken from the
 * pokebank in Global.inventories. The screen shows its icon, name, IV percentage, stats, estimated
 * CP after evolving, power-up and max CP, moves and catch date. onCreate also loads a banner ad.
 * On every 20th load counted by Global.loadCount, it calls promptForRating, but only while
 * Global.adsShown is false and "has_rated" is unset in the "cache" preferences. Global.inventories
 * and Global.uniqueId must be filled before this activity starts.
 */
package com.dornelix.tommy.iviviv;

import POGOProtos.Enums.PokemonIdOuterClass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.api.pokemon.PokemonMeta;
import com.pokegoapi.api.pokemon.PokemonMetaRegistry;
import com.pokegoapi.exceptions.NoSuchItemException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class PokemonInfo extends AppCompatActivity {

	private InterstitialAd mInterstitialAd;

	/**
	 * Builds a default ad request and loads it into mInterstitialAd, so that field must already
	 * hold an instance when this runs.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * The "Why not" button opens the store listing for this package. "Next time" does nothing, so
	 * the prompt can come back on a later 20th load.
	 */
	private void promptForRating() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
						Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
						// The store intent is started, and "has_rated" saved, only when some
						// activity can handle the market URI. On a device with no handler nothing
						// happens and the prompt may appear again.
						if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
							SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("has_rated", true);
							editor.apply();
							startActivity(rateAppIntent);
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Thank you for downloading our App! " +
				"Would you like to support us with 5 stars rating? :P")
				.setPositiveButton("Why not", dialogClickListener)
				.setNegativeButton("Next time", dialogClickListener).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pokemon_info);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

		AdView mAdView = findViewById(R.id.ad_view);

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		// The counter lives in Global, so it keeps counting across separate openings of this
		// screen. For example, the 20th and 40th openings reach the rating check.
		Global.loadCount++;

		if (Global.loadCount % 20 == 0) {
			if (!Global.adsShown) {
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cache", MODE_PRIVATE);
				if (!settings.getBoolean("has_rated", false)) {
					//show rating

					promptForRating();

				}
			}
		}


		TextView cp = findViewById(R.id.cp);
		TextView info1 = findViewById(R.id.info1);
		TextView info2 = findViewById(R.id.info2);
		TextView info3 = findViewById(R.id.info3);
		TextView info4 = findViewById(R.id.info4);
		TextView info5 = findViewById(R.id.info5);
		TextView info6 = findViewById(R.id.info6);
		TextView info7 = findViewById(R.id.info7);
		TextView info8 = findViewById(R.id.info8);
		TextView info9 = findViewById(R.id.info9);
		Pokemon pokemon = Global.inventories.getPokebank().getPokemonById(Global.uniqueId);

		int pokeId = pokemon.getPokemonId().getNumber();


		// The icon drawable is looked up by name from the Pokédex number, so number 25 needs a
		// drawable named "p25".
		int resID = getResources().getIdentifier("p" + pokeId, "drawable", getPackageName());
		Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), resID);
		ImageView icon = findViewById(R.id.icon);
		icon.setImageDrawable(drawable);
		String nickname = pokemon.getNickname();
		// An empty nickname falls back to the Pokedex JSON entry keyed by the number as a string.
		// On JSONException the title starts with an empty name.
		if (nickname.equals("")) {
			try {
				nickname = Pokedex.pokedex.getString(pokeId+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		cp.setText("CP " + pokemon.getCp());
		// The percentage string is cut to 4 characters. For example, 0.8222 gives "82.22…", then
		// "82.2%". A ratio of 1.0 gives "100.0", then "100.%", which is rewritten to "100%".
		// Strings shorter than 4 characters, such as "0.0", only get "%" appended.
		String formatIv = pokemon.getIvRatio()*100 + "";
		if (formatIv.length() >= 4) {
			formatIv = formatIv.substring(0,4);
			formatIv += "%";
			if (formatIv.contains("100.%")) {
				formatIv = "100%";
			}
		} else {
			formatIv += "%";
		}

		getSupportActionBar().setTitle(nickname + " - " + formatIv);
		info1.setText("IV: " + formatIv + "   LVL: " + pokemon.getLevel() + "   HP: " + pokemon.getMaxStamina());
		info2.setText("Attack: " + pokemon.getIndividualAttack() + "   Defense: " + pokemon.getIndividualDefense() + "   Stamina: " + pokemon.getIndividualStamina());

		// Numbers 134, 135 and 136 are checked before isFullyEvolved. Number 133 gets "Unknown"
		// instead of an estimate.
		if ((pokemon.getPokemonId().getNumber() == 134 || pokemon.getPokemonId().getNumber() == 135 || pokemon.getPokemonId().getNumber() == 136)) {
			info3.setText("CP after Evolve: Fully Evolved");
		} else if (pokemon.getEvolutionForm().isFullyEvolved()) {
			info3.setText("CP after Evolve: Fully Evolved");
		} else if (pokemon.getPokemonId().getNumber() == 133) {
			info3.setText("CP after Evolve: Unknown...");
		} else {
			// The estimate applies this Pokémon's IVs to another form's base stats: (base+IV
			// attack) × √defense × √stamina × multiplier² / 10, rounded. With attack 200, defense
			// 100, stamina 100 and multiplier 0.5, that is 200 × 10 × 10 × 0.25 / 10 = 500.
			PokemonIdOuterClass.PokemonId highest = PokemonMetaRegistry.getHightestForFamily(pokemon.getPokemonFamily());
			PokemonMeta pokemonMeta = PokemonMetaRegistry.getMeta(highest);
			PokemonIdOuterClass.PokemonId parent = pokemonMeta.getParentId();
			// When this Pokémon is the parent of the family's highest form, the highest form's
			// stats are used. Otherwise the next branch uses the parent's stats.
			if (pokemon.getPokemonId() == parent) {
				int attack = pokemon.getIndividualAttack() + pokemonMeta.getBaseAttack();
				int defense = pokemon.getIndividualDefense() + pokemonMeta.getBaseDefense();
				int stamina = pokemon.getIndividualStamina() + pokemonMeta.getBaseStamina();
				// The multiplier adds the proto's additional CP multiplier to the base multiplier
				// before it is squared.
				float cpMultiplier = pokemon.getCpMultiplier() + pokemon.getProto().getAdditionalCpMultiplier();
				int cpAfterEvolve = (int) Math.round((attack * Math.pow(defense, 0.5) * Math.pow(stamina, 0.5) * Math.pow(cpMultiplier, 2)) / 10);
				info3.setText("CP after Evolve: ~" + cpAfterEvolve + " CP");
			} else {
				pokemonMeta = PokemonMetaRegistry.getMeta(parent);
				int attack = pokemon.getIndividualAttack() + pokemonMeta.getBaseAttack();
				int defense = pokemon.getIndividualDefense() + pokemonMeta.getBaseDefense();
				int stamina = pokemon.getIndividualStamina() + pokemonMeta.getBaseStamina();
				float cpMultiplier = pokemon.getCpMultiplier() + pokemon.getProto().getAdditionalCpMultiplier();
				int cpAfterEvolve = (int) Math.round((attack * Math.pow(defense, 0.5) * Math.pow(stamina, 0.5) * Math.pow(cpMultiplier, 2)) / 10);
				info3.setText("CP after Evolve: ~" + cpAfterEvolve + " CP");
			}
		}



		info4.setText("Power Up will increase: ~" + pokemon.getCpAfterPowerup() + " CP");

		// Both calls share one try block, so if getMaxCp throws, info6 is never set.
		try {
			info5.setText("Max Possible CP: " + pokemon.getMaxCp());
			info6.setText("Max Absolute CP: " + pokemon.getAbsoluteMaxCp());
		} catch (NoSuchItemException e) {
			e.printStackTrace();
		}

		// The name is only trimmed by 5 characters when it contains "_FAST". For example,
		// "TACKLE_FAST" becomes "TACKLE", then "tackle".
		String move1 = pokemon.getMove1().getValueDescriptor().getName().trim();
		if (move1.contains("_FAST")) {
			int pos = move1.length()-5;
			move1 = move1.substring(0,pos);
		}
		info7.setText("Move1: " + move1.toLowerCase().replace('_',' '));

		// Move2 gets no suffix stripping or trimming, only lowercasing and underscores turned into
		// spaces.
		String move2 = pokemon.getMove2().getValueDescriptor().getName().toLowerCase().replace('_',' ');
		info8.setText("Move2: " + move2);

		// SimpleDateFormat uses the device's default time zone, so the catch time shown depends on
		// where the device is set.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(pokemon.getCreationTimeMs());
		String dateCaught = format.format(date);
		info9.setText("Caught on: " + dateCaught);


	}

}
