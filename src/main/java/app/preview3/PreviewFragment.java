/*
 * A D0.k_2 subclass implementing Y0.m_2 that only adds a mutable controller reference.
 */
package app.preview3;

import D0.k_2;

import Y0.m_2;

import Z0.o_2;

public final class PreviewFragment extends k_2 implements m_2 {
    public o_2 controller;
}
