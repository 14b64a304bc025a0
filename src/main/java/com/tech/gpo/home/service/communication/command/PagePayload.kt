/*
 * Pagination payload where page 2 and size 20 give the string page=2&size=20.
 */
package com.tech.gpo.home.service.communication.command

data class PagePayload(
    val page: Int,
    val size: Int,
) : CommandPayload("page=$page&size=$size")
