package com.tech.gpo.home

/**
 * BuildKonfig object containing project configurations.
 */
public object BuildKonfig {
  /**
   * Determines if the current build is a development build
   */
  public val IS_DEVELOPMENT_BUILD: Boolean = false
  
  /**
   * Backend server URL
   */
  public val SERVER_URL: String = "backend.example"
  
  /**
   * Git repository short hash of the current build
   */
  public val GIT_HASH: String = "c14fa0f1"
}
