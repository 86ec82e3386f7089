package app.browser.handlers

import androidx.fragment.app.Fragment

/**
 * Declares no members; subclasses get only what Fragment provides.
 */
abstract class BaseFragment : Fragment()
