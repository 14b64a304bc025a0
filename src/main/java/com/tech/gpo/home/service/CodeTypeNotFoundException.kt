/*
 * Unchecked exception carrying no message or cause.
 */
package com.tech.gpo.home.service

class CodeTypeNotFoundException : RuntimeException()
