package aliyunoss;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.wombat.aliyun_oss";

  public static final String BUILD_TYPE = "release";
}
