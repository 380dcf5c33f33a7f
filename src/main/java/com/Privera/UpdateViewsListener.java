package com.Privera;

/**
 * Declared by CellsView, which keeps the one it is given.
 */
public interface UpdateViewsListener {
}
