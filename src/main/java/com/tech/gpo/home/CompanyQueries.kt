/*
 * Writes company rows to the CompanyDBEntity table through a SqlDriver: one method upserts a
 * single entity and the other clears the table. Each write is followed by notifyQueries with the
 * table name, so queries listening on that table are told to refresh.
 */
package com.tech.gpo.home

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class CompanyQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    fun insertOrReplaceCompany(`CompanyDBEntity`: CompanyDBEntity) {
        driver.execute(
            identifier = -755614360,
            sql = """
            |INSERT OR REPLACE INTO CompanyDBEntity (id, name, legalAddress, actualAddress, logo)
            |VALUES (?, ?, ?, ?, ?)
            """.trimMargin(),
            parameters = 5,
        ) {
            // Bind indices are zero-based and follow the column order of the VALUES list.
            bindLong(0, `CompanyDBEntity`.id)
            bindString(1, `CompanyDBEntity`.name)
            bindString(2, `CompanyDBEntity`.legalAddress)
            bindString(3, `CompanyDBEntity`.actualAddress)
            bindBytes(4, `CompanyDBEntity`.logo)
        }
        notifyQueries(-755614360) { emit ->
            emit("CompanyDBEntity")
        }
    }

    fun deleteAllCompanies() {
        driver.execute(
            identifier = 54808744,
            sql = "DELETE FROM CompanyDBEntity",
            parameters = 0,
        )
        notifyQueries(54808744) { emit ->
            emit("CompanyDBEntity")
        }
    }
}
