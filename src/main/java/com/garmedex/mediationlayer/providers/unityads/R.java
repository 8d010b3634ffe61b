package com.garmedex.mediationlayer.providers.unityads;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int advertising_id = 2131427329;

    public static final int cancel = 2131427336;

    public static final int console_clear = 2131427356;

    public static final int console_initText = 2131427357;

    public static final int console_up = 2131427358;

    public static final int device_information = 2131427360;

    public static final int dialog_consent = 2131427361;

    public static final int ip = 2131427367;

    public static final int more_info = 2131427373;

    public static final int no_banner = 2131427374;

    public static final int no_inter = 2131427375;

    public static final int no_rewarded = 2131427376;

    public static final int no_video = 2131427377;

    public static final int ok = 2131427378;

    public static final int show_banner = 2131427389;

    public static final int show_inter = 2131427390;

    public static final int show_rewarded = 2131427391;

    public static final int show_video = 2131427392;

    public static final int text_available = 2131427397;

    public static final int text_dashboard = 2131427398;

    public static final int text_fetch = 2131427399;

    public static final int text_fetchAll = 2131427400;

    public static final int text_init = 2131427401;

    public static final int text_log = 2131427402;

    public static final int text_not_available = 2131427403;

    public static final int text_premium = 2131427404;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_test = 2131230720;

    public static final int dialog = 2131230723;

    public static final int item_test = 2131230724;

    public static final int layout_ads_interstitial = 2131230725;

    public static final int layout_ads_video = 2131230726;

    public static final int layout_vastview = 2131230727;
  }

  public static final class integer {
    private integer() {}

    public static final int console_maxLines = 2131165185;
  }

  public static final class id {
    private id() {}

    public static final int available = 2131099659;

    public static final int banner = 2131099660;

    public static final int bannertest = 2131099661;

    public static final int button_clear = 2131099669;

    public static final int button_fetch = 2131099670;

    public static final int button_init = 2131099671;

    public static final int button_up = 2131099672;

    public static final int close = 2131099680;

    public static final int container = 2131099681;

    public static final int cover = 2131099682;

    public static final int dashboardInfo = 2131099684;

    public static final int fetch = 2131099687;

    public static final int icon_available = 2131099693;

    public static final int icon_dashboard = 2131099694;

    public static final int idfamessage = 2131099697;

    public static final int interstitial = 2131099700;

    public static final int ipmessage = 2131099701;

    public static final int layout_types = 2131099704;

    public static final int layoutmoreinfo = 2131099705;

    public static final int listView = 2131099710;

    public static final int message = 2131099712;

    public static final int moreinfo = 2131099713;

    public static final int name = 2131099714;

    public static final int noconsent = 2131099727;

    public static final int okconsent = 2131099733;

    public static final int premium = 2131099734;

    public static final int progressBar = 2131099735;

    public static final int progressbar_fetch = 2131099736;

    public static final int rewarded = 2131099737;

    public static final int root = 2131099741;

    public static final int scroll_console = 2131099742;

    public static final int text_console = 2131099751;

    public static final int text_title = 2131099752;

    public static final int titledropdown = 2131099755;

    public static final int version = 2131099757;

    public static final int webView = 2131099758;
  }

  public static final class drawable {
    private drawable() {}

    public static final int adcolony = 2131034122;

    public static final int admob = 2131034123;

    public static final int applovin = 2131034125;

    public static final int bola_roja = 2131034129;

    public static final int bola_verde = 2131034130;

    public static final int chartboost = 2131034131;

    public static final int facebook = 2131034151;

    public static final int fetch_all_style = 2131034152;

    public static final int format_button_disabled = 2131034153;

    public static final int format_button_enabled = 2131034154;

    public static final int fyber = 2131034155;

    public static final int ic_ads_close = 2131034158;

    public static final int inmobi = 2131034162;

    public static final int ironsource = 2131034163;

    public static final int item_background = 2131034164;

    public static final int mintegral = 2131034165;

    public static final int mytarget = 2131034167;

    public static final int pangle = 2131034181;

    public static final int round_corner_ok = 2131034183;

    public static final int round_corners_green = 2131034184;

    public static final int round_corners_red = 2131034185;

    public static final int smart = 2131034186;

    public static final int spotx = 2131034187;

    public static final int startapp = 2131034188;

    public static final int tapjoy = 2131034189;

    public static final int unityads = 2131034191;

    public static final int vungle = 2131034193;
  }

  public static final class dimen {
    private dimen() {}

    public static final int default_margin = 2130968592;

    public static final int default_marginDouble = 2130968593;

    public static final int default_marginHalf = 2130968594;

    public static final int default_padding = 2130968595;

    public static final int default_paddingHalf = 2130968596;

    public static final int format_button_font = 2130968597;

    public static final int padding_close_button = 2130968616;

    public static final int padding_textview = 2130968617;

    public static final int progressbar_size = 2130968618;
  }

  public static final class color {
    private color() {}

    public static final int background = 2130903048;

    public static final int background_grey = 2130903049;

    public static final int background_orange = 2130903050;

    public static final int button_grey = 2130903055;

    public static final int color_no = 2130903060;

    public static final int color_yes = 2130903061;

    public static final int console_background = 2130903073;

    public static final int feth_all_background = 2130903074;

    public static final int text_color = 2130903082;

    public static final int text_color_disabled = 2130903083;
  }
}
