/*
 * Holds the page flags and UI callbacks shared by MainActivity and its web client; each callback
 * does nothing until it is assigned.
 */
package com.telletro.webview.viewModel

class MainActivityViewModel {
    var showHomeIcon: Boolean = false
    var navigation: Boolean = false
    var goAfEvent: (String) -> Unit = {}
    var showBack: () -> Unit = {}
    var hideBack: () -> Unit = {}
}
