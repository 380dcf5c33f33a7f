package com.Privera;

/**
 * Declared by CellsView beside UpdateViewsListener.
 */
public interface UpdateViewsListeners {
}
