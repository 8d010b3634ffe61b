package com.garmedex.mediationlayer.providers.mytarget;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int background=0x7f030008;

    public static final int background_grey=0x7f030009;

    public static final int background_orange=0x7f03000a;

    public static final int button_grey=0x7f03000f;

    public static final int color_no=0x7f030014;

    public static final int color_yes=0x7f030015;

    public static final int console_background=0x7f030021;

    public static final int feth_all_background=0x7f030022;

    public static final int text_color=0x7f03002a;

    public static final int text_color_disabled=0x7f03002b;

    private color() {
    }
  }

  public static final class dimen {
    public static final int default_margin=0x7f040010;

    public static final int default_marginDouble=0x7f040011;

    public static final int default_marginHalf=0x7f040012;

    public static final int default_padding=0x7f040013;

    public static final int default_paddingHalf=0x7f040014;

    public static final int format_button_font=0x7f040015;

    public static final int padding_close_button=0x7f040028;

    public static final int padding_textview=0x7f040029;

    public static final int progressbar_size=0x7f04002a;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int adcolony=0x7f05000a;

    public static final int admob=0x7f05000b;

    public static final int applovin=0x7f05000d;

    public static final int bola_roja=0x7f050011;

    public static final int bola_verde=0x7f050012;

    public static final int chartboost=0x7f050013;

    public static final int facebook=0x7f050027;

    public static final int fetch_all_style=0x7f050028;

    public static final int format_button_disabled=0x7f050029;

    public static final int format_button_enabled=0x7f05002a;

    public static final int fyber=0x7f05002b;

    public static final int ic_ads_close=0x7f05002e;

    public static final int inmobi=0x7f050032;

    public static final int ironsource=0x7f050033;

    public static final int item_background=0x7f050034;

    public static final int mintegral=0x7f050035;

    public static final int mytarget=0x7f050037;

    public static final int pangle=0x7f050045;

    public static final int round_corner_ok=0x7f050047;

    public static final int round_corners_green=0x7f050048;

    public static final int round_corners_red=0x7f050049;

    public static final int smart=0x7f05004a;

    public static final int spotx=0x7f05004b;

    public static final int startapp=0x7f05004c;

    public static final int tapjoy=0x7f05004d;

    public static final int unityads=0x7f05004f;

    public static final int vungle=0x7f050051;

    private drawable() {
    }
  }

  public static final class id {
    public static final int available=0x7f06000b;

    public static final int banner=0x7f06000c;

    public static final int bannertest=0x7f06000d;

    public static final int button_clear=0x7f060015;

    public static final int button_fetch=0x7f060016;

    public static final int button_init=0x7f060017;

    public static final int button_up=0x7f060018;

    public static final int close=0x7f060020;

    public static final int container=0x7f060021;

    public static final int cover=0x7f060022;

    public static final int dashboardInfo=0x7f060024;

    public static final int fetch=0x7f060027;

    public static final int icon_available=0x7f06002d;

    public static final int icon_dashboard=0x7f06002e;

    public static final int idfamessage=0x7f060031;

    public static final int interstitial=0x7f060034;

    public static final int ipmessage=0x7f060035;

    public static final int layoutmoreinfo=0x7f060039;

    public static final int layout_types=0x7f060038;

    public static final int listView=0x7f06003e;

    public static final int message=0x7f060040;

    public static final int moreinfo=0x7f060041;

    public static final int name=0x7f060042;

    public static final int nativeads_ad_view=0x7f060043;

    public static final int nativeads_advertising=0x7f060044;

    public static final int nativeads_age_restrictions=0x7f060045;

    public static final int nativeads_call_to_action=0x7f060046;

    public static final int nativeads_description=0x7f060047;

    public static final int nativeads_disclaimer=0x7f060048;

    public static final int nativeads_domain=0x7f060049;

    public static final int nativeads_icon=0x7f06004a;

    public static final int nativeads_media_view=0x7f06004b;

    public static final int nativeads_rating=0x7f06004c;

    public static final int nativeads_title=0x7f06004d;

    public static final int nativeads_votes=0x7f06004e;

    public static final int noconsent=0x7f06004f;

    public static final int okconsent=0x7f060055;

    public static final int premium=0x7f060056;

    public static final int progressBar=0x7f060057;

    public static final int progressbar_fetch=0x7f060058;

    public static final int rewarded=0x7f060059;

    public static final int root=0x7f06005d;

    public static final int scroll_console=0x7f06005e;

    public static final int text_console=0x7f060067;

    public static final int text_title=0x7f060068;

    public static final int titledropdown=0x7f06006b;

    public static final int version=0x7f06006d;

    public static final int webView=0x7f06006e;

    private id() {
    }
  }

  public static final class integer {
    public static final int console_maxLines=0x7f070001;

    private integer() {
    }
  }

  public static final class layout {
    public static final int activity_test=0x7f080000;

    public static final int dialog=0x7f080003;

    public static final int item_test=0x7f080004;

    public static final int layout_ads_interstitial=0x7f080005;

    public static final int layout_ads_video=0x7f080006;

    public static final int layout_vastview=0x7f080007;

    private layout() {
    }
  }

  public static final class string {
    public static final int advertising_id=0x7f0b0001;

    public static final int cancel=0x7f0b0008;

    public static final int console_clear=0x7f0b001c;

    public static final int console_initText=0x7f0b001d;

    public static final int console_up=0x7f0b001e;

    public static final int device_information=0x7f0b0020;

    public static final int dialog_consent=0x7f0b0021;

    public static final int ip=0x7f0b0027;

    public static final int more_info=0x7f0b002d;

    public static final int no_banner=0x7f0b002e;

    public static final int no_inter=0x7f0b002f;

    public static final int no_rewarded=0x7f0b0030;

    public static final int no_video=0x7f0b0031;

    public static final int ok=0x7f0b0032;

    public static final int show_banner=0x7f0b003d;

    public static final int show_inter=0x7f0b003e;

    public static final int show_rewarded=0x7f0b003f;

    public static final int show_video=0x7f0b0040;

    public static final int text_available=0x7f0b0045;

    public static final int text_dashboard=0x7f0b0046;

    public static final int text_fetch=0x7f0b0047;

    public static final int text_fetchAll=0x7f0b0048;

    public static final int text_init=0x7f0b0049;

    public static final int text_log=0x7f0b004a;

    public static final int text_not_available=0x7f0b004b;

    public static final int text_premium=0x7f0b004c;

    private string() {
    }
  }
}
