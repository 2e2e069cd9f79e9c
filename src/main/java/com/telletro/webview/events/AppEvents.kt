/*
 * Holds the event-name strings the app uses for analytics as compile-time constants, grouped by
 * flow: first open, login, registration, deposit, withdrawal, mini games and app-download clicks.
 */
package com.telletro.webview.events

class AppEvents {
    companion object {
        /**
         * Names starting with af_ sit beside plain names in the same groups; each constant is only
         * its literal value.
         */
        const val FirstOpen = "af_firstOpen"

        const val ClickLogin = "click_login"
        const val ClickRegister = "click_register"
        const val ClickRecharge = "click_recharge"

        const val LoginBefore = "af_login_before"    //开始登入
        /**
         * LoginComplete and LoginSuccess carry the same note but different strings, so they are
         * recorded as separate events.
         */
        const val LoginComplete = "af_login_complete"//登入成功
        const val LoginSuccess = "login_success"//登入成功

        const val RegisterBefore = "af_register_before"
        const val RegisterComplete = "af_register_complete"
        const val RegisterAccount = "register_account"
        /**
         * The suffixed variants are event names separate from RegisterAccount.
         */
        const val RegisterAccountFB = "register_account_fb"
        const val RegisterAccountGG = "register_account_gg"

        /**
         * The deposit names, per their notes, cover the flow from opening the deposit page to
         * success or cancellation.
         */
        const val MakeDeposit = "make_deposit"//跳转到充值
        const val Deposit = "deposit"//点击充值
        const val PaymentDeposit = "payment_deposit"//第三方支付充值成功
        const val BackMakeDepositSuccessful = "back_make_deposit_successful"//返回网赚充值成功
        const val RechargeSuccess = "recharge_success"//充值成功
        const val CancelDeposit = "cancel_deposit"//取消充值

        const val ClickWithdraw = "click_withdraw"//点击提款
        const val WithdrawSuccess = "withdraw_success"//提款成功
        /**
         * WithDraw is a distinct event string from ClickWithdraw and WithdrawSuccess.
         */
        const val WithDraw = "with_draw"

        const val CrashGame = "crash"//飞机小游戏
        const val MinesGame = "mines"//地雷小游戏
        const val HiloGame = "hilo"

        const val TrucoGame = "truco"
        const val DoubleGame = "double"
        const val DiceGame = "dice"

        //app下载点击事件
        const val ClickAppDownload = "click_appdownload"
        const val ClickIos = "click_ios"
        const val ClickAndroid = "click_android"
    }
}
