package com.tech.gpo.home.utils

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransactionWithoutReturn

/**
 * Runs body in one transaction and, once it has committed, calls onChanged so the caller can
 * reload what it publishes. A failure rolls the transaction back and is returned, not thrown.
 */
fun Transacter.modifyingTransaction(
    body: TransactionWithoutReturn.() -> Unit,
    onChanged: () -> Unit,
): Result<Unit> = runCatching {
    transaction(body = body)
    onChanged()
}
