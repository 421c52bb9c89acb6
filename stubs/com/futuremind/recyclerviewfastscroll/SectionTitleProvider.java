// Stand-in for the unserved recyclerviewfastscroll library: an adapter that names the section at a position for the bubble.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
