package be.sollenex.gaming1;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pt.esconline.gaming1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myESCOnline";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "3.0.13";
  public static final boolean SHOW_PROMO_ICON = true;
  public static final String[] LINK_IDS = 
      {"casino","sport","settings","club","promo"}
  ;
  public static final String[] SUPPORTED_LANGUAGES = 
      {"EN","PT"}
  ;
  public static final String DEFAULT_LANGUAGE = "EN";
  public static final String WEBSERVICES_BASE_URL_PROD = "https://sso.operator.example:8503/MobileLaunch/";
  public static final String WEBSERVICES_BASE_URL_TEST = "http://stage.vendor.example:8502/MobileLaunch/";
  public static final boolean SHOW_LOGO_ON_SPLASH = true;
  public static final String OPTIMOVE_CONFIG_NAME = "";
  public static final String OPTIMOVE_TENANT_TOKEN = "";
  public static final String SMARTPUSH_APP_ID = "YOUR_SMARTPUSH_APP_ID";
  public static final String SMARTPUSH_APP_ID_BEFORE_MIGRATION = "YOUR_SMARTPUSH_APP_ID";
}
