package com.tech.gpo.home.service

/**
 * Top-level shorthand; returns before delivery, since show only launches the emit.
 */
fun toast(toast: Toast) {
    ToastService.show(toast)
}
