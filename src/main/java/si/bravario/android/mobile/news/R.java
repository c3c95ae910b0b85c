package si.bravario.android.mobile.news;

public final class R {
	private R() {
	}

	public static final class color {
		private color() {
		}

		public static final int black_color = 0x7f010000;
		public static final int blue_najdi_color = 0x7f010001;
		public static final int category_divider_color = 0x7f010002;
		public static final int news_abstract_click = 0x7f010003;
		public static final int source_najdi_color = 0x7f010004;
		public static final int welcome_screen_background = 0x7f010005;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int background = 0x7f020000;
		public static final int foreground = 0x7f020001;
		public static final int header_logo = 0x7f020002;
		public static final int ic_launcher_background = 0x7f020003;
		public static final int ic_launcher_foreground = 0x7f020004;
		public static final int ic_menu_info = 0x7f020005;
		public static final int ic_menu_search = 0x7f020006;
		public static final int path = 0x7f020007;
		public static final int path2 = 0x7f020008;
		public static final int placeholder = 0x7f020009;
		public static final int planet_siol_net_icon = 0x7f02000a;
		public static final int shape_category_background = 0x7f02000b;
		public static final int shape_daily_news_text_background = 0x7f02000c;
		public static final int shape_listview_border_radius = 0x7f02000d;
		public static final int shape_listview_divider = 0x7f02000e;
		public static final int shape_listview_divider_news_abstract = 0x7f02000f;
		public static final int shape_news_of_the_day = 0x7f020010;
		public static final int shape_toolbar = 0x7f020011;
		public static final int splash_screen = 0x7f020012;
		public static final int tsmedia_logo = 0x7f020013;
	}

	public static final class id {
		private id() {
		}

		public static final int HeaderLogo = 0x7f030000;
		public static final int HeaderProgressBar = 0x7f030001;
		public static final int HeaderSearchButton = 0x7f030002;
		public static final int ImageView01 = 0x7f030003;
		public static final int NajdisiNoviceLogo = 0x7f030004;
		public static final int PlanetsiolNetLogo = 0x7f030005;
		public static final int TSMediaLogo = 0x7f030006;
		public static final int WebView = 0x7f030007;
		public static final int carousel = 0x7f030008;
		public static final int categoryListView = 0x7f030009;
		public static final int categoryListView2 = 0x7f03000a;
		public static final int categoryNewsProgressBar = 0x7f03000b;
		public static final int category_name_text = 0x7f03000c;
		public static final int homeViewHeader = 0x7f03000d;
		public static final int layer_about_us_data = 0x7f03000e;
		public static final int layer_clickable_najdi_si_novice = 0x7f03000f;
		public static final int layer_clickable_planet_siol_net = 0x7f030010;
		public static final int layer_dialog_about_us_root = 0x7f030011;
		public static final int layer_dialog_region_root = 0x7f030012;
		public static final int list_item_category_icon = 0x7f030013;
		public static final int list_item_category_text = 0x7f030014;
		public static final int list_item_news_abstract_text = 0x7f030015;
		public static final int list_item_news_first_text = 0x7f030016;
		public static final int list_item_news_image = 0x7f030017;
		public static final int list_item_news_last_text = 0x7f030018;
		public static final int list_item_news_similar_news_count = 0x7f030019;
		public static final int list_item_news_source = 0x7f03001a;
		public static final int list_item_news_title = 0x7f03001b;
		public static final int list_item_news_title_invisible = 0x7f03001c;
		public static final int newsAbstractLayout = 0x7f03001d;
		public static final int newsAbstractList = 0x7f03001e;
		public static final int newsAbstractNoResults = 0x7f03001f;
		public static final int newsAbstractViewHeader = 0x7f030020;
		public static final int newsItemInsidePictureLayout = 0x7f030021;
		public static final int newsItemLayout = 0x7f030022;
		public static final int newsItemProgressBar = 0x7f030023;
		public static final int newsOfTheDayListView = 0x7f030024;
		public static final int news_title_text = 0x7f030025;
		public static final int progressBar = 0x7f030026;
		public static final int regionListView = 0x7f030027;
		public static final int relativeLayout1 = 0x7f030028;
		public static final int scrollViewBasic = 0x7f030029;
		public static final int textView1 = 0x7f03002a;
		public static final int textView2 = 0x7f03002b;
		public static final int textView3 = 0x7f03002c;
		public static final int textView4 = 0x7f03002d;
		public static final int textView5 = 0x7f03002e;
		public static final int textView6 = 0x7f03002f;
		public static final int textViewAppVersion = 0x7f030030;
		public static final int webViewLayout = 0x7f030031;
	}

	public static final class layout {
		private layout() {
		}

		public static final int activity_home = 0x7f040000;
		public static final int activity_include_home_header = 0x7f040001;
		public static final int activity_include_news_view_header = 0x7f040002;
		public static final int activity_include_webview_header = 0x7f040003;
		public static final int activity_news_abstract = 0x7f040004;
		public static final int activity_web_view = 0x7f040005;
		public static final int activity_welcome = 0x7f040006;
		public static final int cluster_item = 0x7f040007;
		public static final int dialog_about_us = 0x7f040008;
		public static final int dialog_region = 0x7f040009;
		public static final int list_item_category = 0x7f04000a;
		public static final int news_daily_item = 0x7f04000b;
		public static final int news_item = 0x7f04000c;
		public static final int news_item_first = 0x7f04000d;
		public static final int news_item_last = 0x7f04000e;
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static final int ic_launcher = 0x7f050000;
		public static final int ic_launcher_round = 0x7f050001;
	}

	public static final class string {
		private string() {
		}

		public static final int about_us_app_version = 0x7f060000;
		public static final int about_us_bacic_data = 0x7f060001;
		public static final int about_us_contact_data = 0x7f060002;
		public static final int about_us_contact_data_actual = 0x7f060003;
		public static final int about_us_other_apps = 0x7f060004;
		public static final int about_us_planet_siol_net = 0x7f060005;
		public static final int app_name = 0x7f060006;
		public static final int dialog_update_app = 0x7f060007;
		public static final int dialog_update_app_title = 0x7f060008;
		public static final int globalSerachDescription = 0x7f060009;
		public static final int menu_info = 0x7f06000a;
		public static final int msgConnectionError = 0x7f06000b;
		public static final int msgNo = 0x7f06000c;
		public static final int msgYes = 0x7f06000d;
		public static final int search_hint = 0x7f06000e;
		public static final int search_in_progress = 0x7f06000f;
		public static final int search_no_results = 0x7f060010;
		public static final int search_results_text = 0x7f060011;
		public static final int show_max_news = 0x7f060012;
		public static final int show_more_news = 0x7f060013;
		public static final int str_okay = 0x7f060014;
		public static final int str_similar_news = 0x7f060015;
	}

	public static final class style {
		private style() {
		}

		public static final int ProgressIndicatorLarge = 0x7f070000;
		public static final int ProgressIndicatorSmall = 0x7f070001;
	}

	public static final class xml {
		private xml() {
		}

		public static final int network_config = 0x7f080000;
		public static final int searchable = 0x7f080001;
	}
}
