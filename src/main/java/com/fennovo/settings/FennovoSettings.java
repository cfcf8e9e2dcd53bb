/*
 * Builds the app's single configuration object from two raw JSON resources: a shared default file
 * and a project file chosen by a string resource. The two are deep-merged so that project values
 * win. Loading happens once, in the private constructor reached through getInstance. It runs a
 * fixed sequence of section loaders over the merged tree, then maps several sections onto typed
 * objects with Gson. The getters later return these fields unchanged. An uncaught exception stops
 * the sequence, is logged, and leaves the fields not yet set at their initial values.
 */
package com.fennovo.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

import org.osmdroid.util.BoundingBoxE6;

import unnamed.AnalyticsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.RawRes;
import unnamed.StringRes;
import unnamed.Analytics;

public class FennovoSettings extends SettingsProvider {

	private static final String TAG = FennovoSettings.class.getSimpleName();

	/**
	 * Shared instance; it is created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static FennovoSettings mSettings;

	private Context mContext;
	/**
	 * Holds the sections parsed into typed objects by Gson, keyed by their path in the merged JSON
	 * such as "style/login". Every entry here is handed this instance through setRoot once parsing
	 * ends.
	 */
	private HashMap<String, Setting> mLoadedSettings = new HashMap<String, Setting>();

	private String mAPIKey = null, mLanguage = null, mAppname = null,
			mMarketName = null;
	/**
	 * The marker anchor keeps the config's values as given, while the callout offset is already
	 * scaled to pixels by the screen density.
	 */
	private PointF mMarkerAnchor = null, mCalloutOffset = null;
	private String mGeocodingURL = null, mPOIGeocodingURL = null;
	private String mVersion;
	private List<String> mStateFilter;
	private BoundingBoxE6 mBoundingBoxE6;

	private MyTourSettings mMyTourSettings;
	private StyleLogin mStyleLogin;

	private General mGeneral;
	private Login mLogin;
	private Outdoorish mOutdoorish;
	private Routing mRouting;
	private Tracking mTracking;
	private POISettings mPOISettings;
	private Routes mRoutes;
	private ActionMenu mActionMenu;
	
	private SidebarMenuItem[] mMainPoints = null, mSubPoints = null;
	/**
	 * These initial values stay in place if loading fails before loadRoutes sets them.
	 */
	private int mRouteColor = Integer.MIN_VALUE;
	private float mRouteWidth = Float.MIN_VALUE;
	private MapSettings mMapSettings;
	private HashMap<String, NotificationSettings> mNotificationSettings;
	private POIListSettings mPOIListSettings = null;
	private String mMBTilesURL = null;
	private String mTileURL = null, mPOIURL = null;
	private String[] mMapTileURLs = null;
	private String mFallbackTileURL = null;
	private int mClusterThreshold, mBigClusterThreshold;
	private float mClusterFontSize;
	
	private String mShareText;
	private String mRouteShareText;

	private String mRouteURL;
	private TSElevationProfileSettings mElevationProfileSettings;
	
	private SidebarTableViewSettings mSidebarTableViewSettings;

	/**
	 * Only the application context is kept, so the singleton holds no reference to the Activity
	 * that first asked for it. All loading runs here, inside getInstance's class lock, so
	 * concurrent first callers wait until it finishes.
	 */
	private FennovoSettings(Context context) {
		mContext = context.getApplicationContext();
		initializeSettings();
		mSettings = this;
	}

	/**
	 * Returns singleton class instance
	 */
	public synchronized static FennovoSettings getInstance(Context context) {
		if (mSettings == null) {
			mSettings = new FennovoSettings(context);
		}
		return mSettings;
	}

	/**
	 * Changes defaultConf in place and returns it. A key whose default value is a JSON object is
	 * merged recursively; any other key, including arrays and keys found only in the project, is
	 * replaced outright. For example, default {"map":{"a":1,"b":2}} merged with project
	 * {"map":{"b":3},"x":4} gives {"map":{"a":1,"b":3},"x":4}. Keys that exist only in the default
	 * are kept.
	 */
	public static JsonObject merge(JsonObject defaultConf, JsonObject project) {
		Iterator<Entry<String, JsonElement>> iter = project.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Entry<String, JsonElement> entry = iter.next();
			String key = entry.getKey();
			JsonElement value = defaultConf.get(key);
			if (value != null && value.isJsonObject()) {
				JsonObject defaultSub = value.getAsJsonObject();
				JsonObject projectSub = project.get(key).getAsJsonObject();
				merge(defaultSub, projectSub);
			} else {
				defaultConf.add(key, project.get(key));
			}
		}
		return defaultConf;
	}

	@Override
	public Context getApplicationContext() {
		return mContext;
	}

	@Override
	public String getAPIKey() {
		return mAPIKey;
	}

	public String getVersion() {
		return mVersion;
	}

	@Override
	public String getLanguage() {
		return mLanguage;
	}

	public String getAppname() {
		return mAppname;
	}

	public String getMarketName() {
		return mMarketName;
	}

	public Locale getLocale() {
		// Needs loadGeneral to have set mLanguage, since Locale rejects a null language.
		return new Locale(mLanguage);
	}

	@Override
	public PointF getMarkerAnchor() {
		return mMarkerAnchor;
	}

	@Override
	public PointF getCalloutOffset() {
		return mCalloutOffset;
	}

	@Override
	public String getGeocoderURL() {
		return mGeocodingURL;
	}

	public String getPOIGeocoderURL() {
		return mPOIGeocodingURL;
	}

	public SidebarMenuItem[] getMainPoints() {
		return mMainPoints;
	}

	public SidebarMenuItem[] getSubPoints() {
		return mSubPoints;
	}

	
	/**
	 * @return Sidebar TableView Settings
	 */
	public SidebarTableViewSettings getSidebarTableViewSettings() {
		return mSidebarTableViewSettings;
	}

	@Override
	public int getRouteColor() {
		return mRouteColor;
	}

	@Override
	public float getRouteThickness() {
		return mRouteWidth;
	}

	public synchronized MapSettings getMapSettings() {
		return mMapSettings;
	}

	public NotificationSettings getNotificationSettings(String type) {
		// Only "success", "message", "warning" and "error" are stored, so any other type returns
		// null.
		return mNotificationSettings.get(type);
	}

	public POIResource getResource(String resource) {
		return mPOISettings.get(resource);
	}

	public POIListSettings getPOIListSettings() {
		return mPOIListSettings;
	}

	@Override
	public TSElevationProfileSettings getElevationProfileSettings() {
		return mElevationProfileSettings;
	}

	public String getShareText() {
		return mShareText;
	}

	public String getRouteShareText() {
		return mRouteShareText;
	}

	public List<String> getStateFilter() {
		return mStateFilter;
	}

	public BoundingBoxE6 getBoundingBoxE6() {
		return mBoundingBoxE6;
	}
	
	@Override
	public Unit getCurrentUnit() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// A missing preference defaults to meters, and the match ignores case. Any other stored
		// value, not only "feet", gives Unit.Feet.
		if (pref.getString("pref_disunit", "meter")
				.equalsIgnoreCase("meter")) {
			return Unit.Meter;
		}
		return Unit.Feet;
	}
	
	@Override
	public String getMBTilesURL() {
		return mMBTilesURL;
	}
	
	@Override
	public String getTileUrl() {
		return mTileURL;
	}

	@Override
	public String getPOIUrl() {
		return mPOIURL;
	}

	/** Base URLs of the map image tiles. */
	public String[] getMapTileURLs() {
		return mMapTileURLs;
	}

	/** URL template ({z}, {x}, {y}) of the map image tiles outside latitudes 17..75. */
	public String getFallbackTileURL() {
		return mFallbackTileURL;
	}

	@Override
	public int getClusterThreshold() {
		return mClusterThreshold;
	}

	@Override
	public int getBigClusterThreshold() {
		return mBigClusterThreshold;
	}

	@Override
	public float getClusterFontSize() {
		return mClusterFontSize;
	}

	public MyTourSettings getMyTourSettings() {
		return mMyTourSettings;
	}
	
	@Override
	public String getRouteUrl() {
		return mRouteURL;
	}
	
	public StyleLogin getStyleLogin() {
		return mStyleLogin;
	}
	
	public General getGeneral() {
		return mGeneral;
	}
	
	public Login getLogin() {
		return mLogin;
	}
	
	public Outdoorish getOutdoorish() {
		return mOutdoorish;
	}
	
	public Routing getRouting() {
		return mRouting;
	}
	
	public Tracking getTracking() {
		return mTracking;
	}
	
	public POISettings getPOISettings() {
		return mPOISettings;
	}
	
	public Routes getRoutes() {
		return mRoutes;
	}
	
	public ActionMenu getActionMenu() {
		return mActionMenu;
	}
	
	private void initializeSettings() {
		// The current priority is read before the try block so that the finally block can restore
		// it on every path, including failure.
		final int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
		try {
			final Gson gson = new GsonBuilder()
					.setExclusionStrategies(new ExcludeRoot())
					.registerTypeAdapter(boolean.class,
							new BooleanSerializer()).create();

			Resources resources = mContext.getResources();
			// The thread that first calls getInstance loads at background priority; its own priority
			// comes back when loading ends.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			InputStream is = mContext.getResources().openRawResource(
					RawRes.config_general);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String line = null;
			StringBuilder sb = new StringBuilder();
			// The lines are joined with no separator, so line breaks are dropped before the JSON
			// parse.
			while ((line = reader.readLine()) != null)
				sb.append(line);
			reader.close();

			JsonObject defaultConf = (JsonObject) gson.fromJson(sb.toString(), JsonElement.class);

			// The project file's name is built from a string resource. For example, configName
			// "demo" selects raw resource config_demo. If no such resource exists, getIdentifier
			// returns 0 and the open that follows throws, which ends loading.
			int id = resources.getIdentifier("config_"
					+ resources.getString(StringRes.configName), "raw",
					mContext.getPackageName());

			is = mContext.getResources().openRawResource(id);
			reader = new BufferedReader(new InputStreamReader(is));

			line = null;
			sb = new StringBuilder();

			while ((line = reader.readLine()) != null)
				sb.append(line);
			reader.close();

			JsonObject projectConf = (JsonObject) gson.fromJson(sb.toString(), JsonElement.class);

			// After the merge, result is the same object as defaultConf.
			JsonObject result = merge(defaultConf, projectConf);

			// The order of these calls matters. loadGeneral sets the language, version and app
			// name, and replaceWildcards in loadMap and loadSocial needs all three. A throw in any
			// loader skips every loader after it.
			loadGeneral(result);
			loadFramework(result);
			loadMap(result);
			loadPOI(result);
			loadStyle(result);
			loadMain(result);
			loadRoutes(result);
			loadSocial(result);
			
			if (result.has("myTour")) {
				// Set under this instance's monitor, so notifyAll wakes any thread waiting on this
				// object for the value.
				synchronized (this) {
					mMyTourSettings = gson.fromJson(result.get("myTour"), MyTourSettings.class);
					notifyAll();
				}
			}
			
			if (result.has("style")) {
				JsonElement e = result.get("style");
				// Only style.login becomes a typed setting here. The rest of "style" is read field
				// by field in loadStyle.
				if (e.getAsJsonObject().has("login")) {
					mStyleLogin = gson.fromJson(
							e.getAsJsonObject().get("login"), StyleLogin.class);
					mLoadedSettings.put("style/login", mStyleLogin);
				}
			}
			
			if (result.has("routes")) {
				mRoutes = gson.fromJson(result.get("routes"), Routes.class);
				mLoadedSettings.put("routes", mRoutes);
			}
			
			if (result.has("general")) {
				mGeneral = gson.fromJson(result.get("general"), General.class);
				mLoadedSettings.put("general", mGeneral);
			}
			
			if (result.has("login")) {
				mLogin = gson.fromJson(result.get("login"), Login.class);
				mLoadedSettings.put("login", mLogin);
			}
			
			if (result.has("outdoorish")) {
				mOutdoorish = gson.fromJson(result.get("outdoorish"), Outdoorish.class);
				mLoadedSettings.put("outdoorish", mOutdoorish);
			}
			
			if (result.has("routing")) {
				mRouting = gson.fromJson(result.get("routing"), Routing.class);
				mLoadedSettings.put("routing", mRouting);
			}
			
			if (result.has("tracking")) {
				mTracking = gson.fromJson(result.get("tracking"), Tracking.class);
				mLoadedSettings.put("tracking", mTracking);
			}
			
			if (result.has("actionMenu")) {
				mActionMenu = gson.fromJson(result.get("actionMenu"), ActionMenu.class);
				mLoadedSettings.put("actionMenu", mActionMenu);
			}
			
			// Only the objects put into mLoadedSettings above get this root. Objects built by the
			// loaders, such as MapSettings, are not included.
			for (Setting s : mLoadedSettings.values()) {
				s.setRoot(this);
			}
			
		} catch (Exception e) {
			// Catches any failure from reading, parsing or a loader, so the constructor still
			// completes. Fields not yet reached stay null or at their initial values.
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		} finally {
			android.os.Process.setThreadPriority(priority);
		}
	}

	private void loadGeneral(JsonObject config) {
		JsonObject general = config.get("general").getAsJsonObject();

		mAPIKey = general.get("apikey").getAsString();
		String systemLanguage = mContext.getResources().getConfiguration().locale
				.getLanguage();

		// The first configured language equal to the device language, ignoring case, wins, and the
		// config's spelling is kept. For example, device "de" with languages ["en","DE"] gives
		// "DE". With no match, defaultLanguage is used.
		JsonArray languages = general.get("languages").getAsJsonArray();
		for (int i = 0; i < languages.size(); ++i) {
			String lang = languages.get(i).getAsString();
			if (lang.equalsIgnoreCase(systemLanguage)) {
				mLanguage = lang;
				break;
			}
		}

		if (mLanguage == null) {
			mLanguage = general.get("defaultLanguage").getAsString();
		}

		mAppname = general.get("name").getAsString();
		mMarketName = general.get("marketName").getAsString();
		mVersion = general.get("currentVersion").getAsString();
	}

	private void loadFramework(JsonObject config) {
		JsonObject frameworks = config.get("frameworks").getAsJsonObject();

		// The Google Analytics ID is required: if it is missing, the call on null throws and
		// loading stops.
		String analytics = frameworks.get("googleAnalyticsID").getAsString();
		Analytics.addTracker(AnalyticsManager.getInstance(mContext)
				.newTracker(analytics));

		// Parse now optional webAnalytics
		try {
			// If webAnalyticsID is missing, get returns null and the call throws. The catch below
			// swallows this, as it does any failure while creating the tracker.
			String webAnalytics = frameworks.get("webAnalyticsID").getAsString();
			Analytics.addTracker(AnalyticsManager.getInstance(mContext)
					.newTracker(webAnalytics));
		} catch (Exception ignored) {
		}
	}

	private void loadMap(JsonObject config) {
		JsonObject map = config.get("map").getAsJsonObject();

		JsonObject marker = map.get("marker").getAsJsonObject();

		float density = mContext.getResources().getDisplayMetrics().density;
		mMarkerAnchor = new PointF((float) marker.get("anchorPointX")
				.getAsDouble(), (float) marker.get("anchorPointY")
				.getAsDouble());
		// The offsets are multiplied by the display density. For example, offsetX 10 on a
		// 2.0-density screen gives 20 pixels.
		mCalloutOffset = new PointF((float) marker.get("offsetX").getAsDouble()
				* density, (float) marker.get("offsetY").getAsDouble()
				* density);

		mGeocodingURL = map.get("geoCodingURL").getAsString();
		mGeocodingURL = replaceWildcards(mGeocodingURL);
		
		// Get POI geocoding URL
		if (map.has("poiGeoCodingURL")) {
			mPOIGeocodingURL = map.get("poiGeoCodingURL").getAsString();
			mPOIGeocodingURL = replaceWildcards(mPOIGeocodingURL);
		}
		
		// Get state filter values
		try {
			// Only the values of the geoStateFilter object are kept, in entry order; the keys are
			// dropped. If the object is missing, the list stays null. If a value is not a string,
			// the list keeps only the entries added before that value.
			JsonObject states = map.get("geoStateFilter").getAsJsonObject();
			mStateFilter = new ArrayList<String>();
			for (Entry<String, JsonElement> entry : states.entrySet()) {
				mStateFilter.add(entry.getValue().getAsString());
			}
		} catch (Exception e) {
		}
		
		mMapSettings = new MapSettings(map);

		mMBTilesURL = map.get("tileCorridorUrl").getAsString();

		// Cluster tiles and POI lists: URL templates that the requests fill in, and the cluster
		// sizes.
		mTileURL = map.get("tileURL").getAsString();
		mPOIURL = map.get("poiURL").getAsString();
		// Parsed with a plain Gson, without the custom exclusion strategy or boolean adapter set
		// up in initializeSettings.
		mMapTileURLs = new Gson().fromJson(map.get("mapTileURLs"), String[].class);
		mFallbackTileURL = map.get("fallbackTileURL").getAsString();
		mClusterThreshold = map.get("clusterThreshold").getAsInt();
		mBigClusterThreshold = map.get("bigClusterThreshold").getAsInt();
		mClusterFontSize = (float) map.get("clusterFontSize").getAsDouble();
		
		// if bounding box is given, then instanciate it
		try {
			// The bounding box is optional. If it is missing or incomplete, mBoundingBoxE6 stays
			// null. The arguments go in north, east, south, west order, in degrees.
			JsonObject bb = map.get("boundingBox").getAsJsonObject();
			mBoundingBoxE6 =  new BoundingBoxE6(bb.get("north").getAsDouble(),
					bb.get("east").getAsDouble(),
					bb.get("south").getAsDouble(),
					bb.get("west").getAsDouble());
		} catch (Exception e) {
		}
	}

	private void loadPOI(JsonObject config) {
		JsonObject poi = config.get("poi").getAsJsonObject();
		mPOISettings = new POISettings(poi, this);
	}

	private void loadStyle(JsonObject config) {
		JsonObject style = config.get("style").getAsJsonObject();
		
		JsonObject tableViews = style.get("tableViews").getAsJsonObject();
		
		JsonObject sidebarTableView = tableViews.get("sidebar").getAsJsonObject();
		mSidebarTableViewSettings = new SidebarTableViewSettings(sidebarTableView);

		JsonObject notifications = style.get("notifications").getAsJsonObject();
		// All four notification blocks are required. Each object is stored under the same type
		// name that it receives here.
		NotificationSettings success = new NotificationSettings(notifications
				.get("success").getAsJsonObject(), mContext,
				"success");
		NotificationSettings message = new NotificationSettings(notifications
				.get("message").getAsJsonObject(), mContext,
				"message");
		NotificationSettings warning = new NotificationSettings(notifications
				.get("warning").getAsJsonObject(), mContext,
				"warning");
		NotificationSettings error = new NotificationSettings(notifications
				.get("error").getAsJsonObject(), mContext, "error");

		mNotificationSettings = new HashMap<String, NotificationSettings>();
		mNotificationSettings.put("success", success);
		mNotificationSettings.put("message", message);
		mNotificationSettings.put("warning", warning);
		mNotificationSettings.put("error", error);

		// List poi settings
		JsonObject poi = tableViews.get("poi").getAsJsonObject();
		mPOIListSettings = new POIListSettings(poi, mContext);
	}

	private void loadMain(JsonObject config) {
		JsonObject points = config.get("main").getAsJsonObject().get("points")
				.getAsJsonObject();

		JsonArray mainPoints = points.get("mainPoints").getAsJsonArray();
		JsonArray subPoints = points.get("subPoints").getAsJsonArray();

		// The arrays are sized to the config's item count. An item that fails to parse leaves a
		// null slot, so callers of getMainPoints and getSubPoints can meet null elements.
		mMainPoints = new SidebarMenuItem[mainPoints.size()];
		for (int i = 0; i < mainPoints.size(); ++i) {
			try {
				JsonObject item = mainPoints.get(i).getAsJsonObject();
				// The boolean separates main items (true) from sub items (false).
				mMainPoints[i] = new SidebarMenuItem(item, this, true);
									
			} catch (Exception e) {
			}
		}

		mSubPoints = new SidebarMenuItem[subPoints.size()];
		for (int i = 0, j = subPoints.size(); i < j; ++i) {
			try {
				JsonObject item = subPoints.get(i).getAsJsonObject();
				mSubPoints[i] = new SidebarMenuItem(item, this, false);
			} catch (Exception e) {
			}
		}
	}

	private void loadRoutes(JsonObject config) {
		JsonObject routes = config.get("routes").getAsJsonObject();
		JsonObject design = routes.get("design").getAsJsonObject();
	
		synchronized (this) {
			mRouteWidth = (float) design.get("lineWidth").getAsDouble();
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". For example,
			// "#FF0000" gives the opaque ARGB value 0xFFFF0000. An unknown string throws, which
			// ends loading.
			mRouteColor = Color.parseColor(design.get("lineColor")
					.getAsString());
			mRouteURL = routes.get("elevationURL").getAsString();
			notifyAll();
		}
		
		JsonObject elevation_profile = routes.get("elevationProfile").getAsJsonObject();
		mElevationProfileSettings = new TSElevationProfileSettings(elevation_profile, mContext,FennovoSettings.this);
	}
	
	private void loadSocial(JsonObject config) {
		
		JsonObject social = config.get("social").getAsJsonObject();
		
		
		JsonObject poiShareText = null;
		// try to load POI share text
		try {
			// The POI share text is optional. A missing key makes this throw, poiShareText stays
			// null, and mShareText is left null.
			poiShareText = social.get("poiShareText").getAsJsonObject();
		} catch (Exception e) {
		}
		
		// if POI share text loaded
		if (poiShareText != null) {
			// When the current language has no entry, the text becomes an empty string instead of
			// null before the wildcards are replaced.
			mShareText = poiShareText.has(getLanguage()) ? poiShareText.get(getLanguage()).getAsString() : null;
			if (mShareText == null) mShareText = "";
			mShareText = replaceWildcards(mShareText);
		}
		
		// Load route share text
		JsonObject routeShareText = social.get("routeShareText").getAsJsonObject();
		mRouteShareText = routeShareText.has(getLanguage()) ? routeShareText.get(getLanguage()).getAsString() : null;
		if (mRouteShareText == null) mRouteShareText = "";
		mRouteShareText = replaceWildcards(mRouteShareText);
	}
	
	/**
	 * Replaces common wildcards
	 * 
	 * [lang]				by language
	 * [version]			by version
	 * [appname]			by application name
	 * [language]			by language
	 */
	public String replaceWildcards(String in) {
		// Each placeholder is replaced everywhere it occurs, and [lang] and [language] both become
		// the language. For example, "[appname] [version]" with name "Hike" and version "2.1"
		// gives "Hike 2.1". String.replace rejects a null replacement, so loadGeneral must have
		// set every value first.
		return in.replace("[lang]", getLanguage()).replace("[version]", mVersion).replace("[appname]", getAppname()).replace("[language]", getLanguage());
	}

}
