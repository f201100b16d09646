/*
 * Declares, package-private, a header view that fills itself from a detail and exposes a list of
 * image strings.
 */
package com.synebex.activity.lifecircle.llsj;

import com.synebex.model.LLQuanDetail;

import java.util.List;

interface Iheadview {
    public List<String> getImageList();

    public void fillDetail(LLQuanDetail llQuanDetail);
}
