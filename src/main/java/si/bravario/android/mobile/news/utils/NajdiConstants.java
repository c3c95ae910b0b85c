/*
 * Gathers values shared across the app as fields of an interface, where every field is implicitly
 * public, static and final, so classes read them as NajdiConstants.NAME or by implementing the
 * interface. They cover server parameter names and endpoint URLs, request header values, fallback
 * JSON bodies, news field keys, category labels, cache timing and storage folder names. Commons
 * builds its external storage path from the two path fields at the end and sends ANDROID_OS_NAME
 * as the "os" request parameter.
 */
package si.bravario.android.mobile.news.utils;

public interface NajdiConstants {
	
	//	logging
	public static final boolean LOGGING_ENABLED = true;
	public static final boolean DEBUG_LOGGING_ENABLED = false;
	
	//	basic specifications for string parameters
	public static final String EMPTY_STRING = "";
	
	//	server configuration parameters needed for getting app calls
	public static final String MOBILE_APP_PARAM_ANDROID = "android";
	public static final String MOBILE_APP_PARAM_NAJDISI = "bravario.si";
	public static final String MOBILE_APP_PARAM_OK = "ok";
	public static final String MOBILE_APP_PARAM_OS = "os";
	public static final String MOBILE_APP_PARAM_VERSION = "version";
	public static final String MOBILE_APP_PARAM_APP_NAME = "appName";
	
	public static final String MOBILE_APP_PARAM_RESPONSE_MSG = "responseMsg";
	public static final String MOBILE_APP_PARAM_RESPONSE_STATUS = "responseStatus";
	
	/**
	 * These match the standard HTTP status codes for success and not found, kept as ints for
	 * direct numeric comparison.
	 */
	public static final int MOBILE_APP_PARAM_200 = 200;
	public static final int MOBILE_APP_PARAM_404 = 404;
	
	//	basic rest parameters
	public static final String REST_PARAM_REST_RESPONSE = "restResponse";
	public static final String REST_PARAM_REST_RESPONSE_QUERY = "restResponseQuery";
	public static final String REST_PARAM_REST_RESPONSE_CATEGORY = "restResponseCategory";
	public static final String ANDROID_OS_NAME = "android";
	public static final String LAST_APP_UPDATE_CHECK = "lastAppUpdateCheck";
	
	//	image cache handling
	public static final long DAYS_1 = 1*24*60*60*1000;
	public static final String LAST_IMAGE_DELETE_TIME = "lastImageDeleteTime";
	/**
	 * Two days, 2 × 86,400,000 = 172,800,000 ms; DAYS_1 is a long, so this product is computed in
	 * long arithmetic, and it is expressed in milliseconds as Commons.deleteOldImages expects for
	 * its age limit.
	 */
	public static final long OLD_IMAGE_DELETE_TIME = 2*DAYS_1;
	
	//	news pagination
	public static final int NEWS_PAGINATION_SIZE = 10;

	//	rest header params
	public static final String REST_REQUEST_HEADER_ACCEPT_JSON = "application/json";
	public static final String REST_REQUEST_HEADER_ACCEPT_JPEG = "image/jpg";
	public static final String REST_REQUEST_HEADER_ACCEPT_CHARSET = "utf-8";
	public static final String REST_REQUEST_HEADER_ACCEPT_GZIP_ENCODING ="gzip";
	
	// http errors
	public static final String REST_RESPONSE_CONNECTION_ERROR_JSON = "{\"opr_code\":-1}";
	/**
	 * Together with the connection error body above, forms a pair of JSON objects that differ only
	 * in opr_code: -1 for a connection failure and 1 for an unexpected error.
	 */
	public static final String REST_RESPONSE_UNEXPECTED_ERROR_JSON = "{\"opr_code\":1}";
	
	//	news abstracts limitations
	public static final int ABSTRACT_NEWS_LIST_MAX_SIZE = 100;
	
	//	external applications
	public static final String ANDROID_MARKET_URL_PLANET_SIOL_NET = "market://details?id=net.siol.android.mobile.portal";
	public static final String ANDROID_MARKET_URL = "market://details?id=si.bravario.android.mobile.news";
	
	//	APIs
	public static final String API_URL_PARAMETER = "URL";
	public static final String API_TITLE_PARAMETER = "TITLE";	
	
	public static final String API_URL_DAILY_NEWS = "http://www.news-api.example/rest-service/newsservice/1/getDailyNews";
	public static final String API_URL_NEWS_BY_CATEGORY = "http://www.news-api.example/rest-service/newsservice/1/getNewsByCategory";
	public static final String API_URL_NEWS_BY_SEARCH = "http://www.news-api.example/rest-service/newsservice/1/getNewsBySearch";
	/**
	 * The query string with os and appName is built into this constant, unlike the other news
	 * endpoints, which end at the method name.
	 */
	public static final String API_URL_APP_VERSION = "http://www.news-api.example/rest-service/mobileappservice/1/getMobileAppVersion?os=android&appName=najdi.si";
	
	/**
	 * The three news endpoints above are this prefix plus a method name, for example
	 * API_URL_NEWS_SERVICE + "getDailyNews" equals API_URL_DAILY_NEWS.
	 */
	public static final String API_URL_NEWS_SERVICE = "http://www.news-api.example/rest-service/newsservice/1/";
	
	public static final String API_URL_NAJDI_BASIC = "http://www.news-api.example/rest-service/";
	/**
	 * Equals API_URL_NAJDI_BASIC + "mobileappservice/1/", and API_URL_APP_VERSION starts with this
	 * prefix.
	 */
	public static final String API_URL_MOBILE_APP_SERVICE = "http://www.news-api.example/rest-service/mobileappservice/1/";
	
	//	categories
	
	public static final String CATEGORY_SPORT = "Šport";
	/**
	 * Category labels are Slovenian text, several with letters such as š and č, so the source must
	 * be compiled as UTF-8 for these strings to keep their exact characters.
	 */
	public static final String CATEGORY_ECONOMY = "Gospodarstvo";
	public static final String CATEGORY_SLOVENIA = "Slovenija";
	public static final String CATEGORY_ALL_REGIONAL_NEWS = "Vse regionalne novice";
	public static final String CATEGORY_REGIONAL_NEWS = "Regionalne novice";
	public static final String CATEGORY_OSREDNJA_SLOVENIJA = "Osrednja Slovenija";
	public static final String CATEGORY_GORENJSKA ="Gorenjska";
	public static final String CATEGORY_GORISKA = "Goriška";
	public static final String CATEGORY_OBALA_KRAS_NOTRANJSKA = "Obala, Kras in Notranjska";
	public static final String CATEGORY_DOLENJSKA_IN_POSAVJE = "Dolenjska in Posavje";
	public static final String CATEGORY_SAVINJSKA = "Savinjska";
	public static final String CATEGORY_ZASAVJE = "Zasavje";
	public static final String CATEGORY_KOROSKA_IN_SALESKA = "Koroška in šaleška";
	public static final String CATEGORY_POMURJE = "Pomurje";
	public static final String CATEGORY_PODRAVJE = "Podravje";
	public static final String CATEGORY_WORLD = "Svet";
	public static final String CATEGORY_FRONT_PAGE = "Naslovnica";
	public static final String CATEGORY_HOT_STORIES = "Vroče zgodbe";
	public static final String CATEGORY_CULTURE = "Kultura";
	public static final String CATEGORY_AUTOMOBILISM = "Avtomobilizem";
	public static final String CATEGORY_CHRONICLE = "Kronika";
	public static final String CATEGORY_SCIENCE_IT = "Znanost in IT";
	public static final String CATEGORY_BEAUTY_HEALTH = "Lepota in zdravje";
	public static final String CATEGORY_ATTRACTION = "Zanimivosti";
	/**
	 * Unlike the others this label names no news section; it titles a list of search results.
	 */
	public static final String CATEGORY_SEARCH = "Rezultati iskanja";

	//	activity parameters
	public static final String ACTIVITY_PARAMETER_CATEGORY_NAME = "categoryName";
	public static final String CATEGORY_NAME_RESULTS = "results";
	public static final String CATEGORY_NAME_DOCUMENT = "document";
	
	//	parameters from news
	//	NEWS
	public static final String NEWS_ABSTRACT_PARAM_TITLE = "title";
	/**
	 * Keys naming the fields of a news abstract entry, matched exactly as written, including the
	 * camel case of pubDate and pubDateDiff.
	 */
	public static final String NEWS_ABSTRACT_PARAM_LINK = "link";
	public static final String NEWS_ABSTRACT_PARAM_PUBDATE = "pubDate";
	public static final String NEWS_ABSTRACT_PARAM_PUBDATEDIFF = "pubDateDiff";
	public static final String NEWS_ABSTRACT_PARAM_IMAGE = "image";
	public static final String NEWS_ABSTRACT_PARAM_DESCRIPTION = "description";
	public static final String NEWS_ABSTRACT_PARAM_CATEGORY = "category";
	public static final String NEWS_ABSTRACT_PARAM_CLUSTERS = "clusters";
	public static final String NEWS_ABSTRACT_PARAM_CLUSTER = "cluster";
	public static final String NEWS_ABSTRACT_PARAM_CHANNEL = "channel";
	
	//	states
	public static final int STATE_RUNNING = 1;
	/**
	 * STATE_RUNNING is 1 and STATE_DONE is 0, so the two states are distinct int values.
	 */
	public static final int STATE_DONE = 0;

	//	file store parameters
	public static final String PATH_APP_SD_CARD_DIR = "Najdisi";
	/**
	 * Commons.getSdCardPath joins this under PATH_APP_SD_CARD_DIR as <external
	 * storage>/Najdisi/.images; the leading dot makes it a hidden directory by Unix naming
	 * convention.
	 */
	public static final String PATH_APP_IMAGE_LOCALE_DIR = ".images";
}
