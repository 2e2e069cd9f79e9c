package com.telletro.webview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telletro.demosite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demosite";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String AFDevKey = "";
  public static final String AppName = "DemoSite";
  public static final String AutoPaymentUrl = "player_center/auto_payment";
  public static final String DashboardUrl = "player_center/dashboard";
  public static final String DepositUrl = "player_center2/deposit";
  public static final int EName = 1;
  public static final String LoginUrl = "iframe/auth/login";
  public static final String MakeDepositUrl = "iframe_module/iframe_makeDeposit";
  public static final String MenuUrl = "player_center/menu";
  public static final String PaymentApiUrl = "https://www.demosite.example/";
  public static final String PaymentUrl = "redirect/payment";
  public static final String PromotionUrl = "promotions.html";
  public static final String RegisterUrl = "player_center/iframe_register";
  public static final String WithdrawUrl = "player_center2/withdraw";
  public static final String allowHost = "demosite";
  public static final String apiUrl = "https://www.demosite.example/";
  public static final boolean DISABLEBAR = true;
  public static final String webUrl = "https://m.demosite.example/";
}
