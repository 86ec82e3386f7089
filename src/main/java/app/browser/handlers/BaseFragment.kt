package app.browser.handlers

import androidx.fragment.app.Fragment as u_2

/**
 * Declares no members; subclasses get only what u_2 provides.
 */
abstract class BaseFragment : u_2()
