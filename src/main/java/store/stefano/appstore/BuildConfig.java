package store.stefano.appstore;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "store.stefano.appstore";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String AUTH_EMAIL_DOMAIN = "auth-mail.example";
  public static final String SUPABASE_ANON_KEY = "";
  public static final String SUPABASE_URL = "https://YOUR_PROJECT_REF.supabase.co";
}
