/*
 * Emits a header banner as a fixed one-row, three-cell table: a left image, a stretching middle
 * cell and a right image. The middle cell holds a nested two-row table whose lower row is filled
 * with headercolor. Numeric settings are parsed to int with fallbacks, and image paths are
 * resolved through XmlDataBuilder.getImgFile before use. Nothing is emitted unless show is exactly
 * "true". The element passed to decorate is never read, so the banner depends only on the
 * properties.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.NumberUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.xmldata.XmlDataBuilder;

public class TitleDecorator extends FieldDecorator {
    /**
     * This is compared case-sensitively with "true", so any other value, including "TRUE" or null,
     * hides the banner.
     */
    private String show = "true";

    /**
     * These are logical paths, and they are only turned into usable src values by
     * XmlDataBuilder.getImgFile inside decorate.
     */
    private String headerleftimg = "/img/header_left.gif";

    private String headerleftimgwidth = "80";

    private String headerrightimg = "/img/header_right.gif";

    private String headerrightimgwidth = "40";

    private String headerheight = "40";

    private String headercolor = "#4273F3";

    public String decorate(HtmlElement elem) {
        if (!isShow())
            return "";
        // The fallbacks 80, 40 and 40 match the field defaults, so the banner keeps its default
        // geometry when a setting is not a number.
        int imgleftWidth = NumberUtil.toInt(headerleftimgwidth, 80);
        int imgrightWidth = NumberUtil.toInt(headerrightimgwidth, 40);
        int height = NumberUtil.toInt(headerheight, 40);
        String leftimg = XmlDataBuilder.getImgFile(headerleftimg);
        String rightimg = XmlDataBuilder.getImgFile(headerrightimg);

        StringBuffer bf = new StringBuffer("");
        // The outer table has no spacing, padding or border, so the images and the coloured band
        // meet edge to edge. Most attribute values here are unquoted.
        bf.append("    <table cellSpacing=0 cellPadding=0 width=100% border=0>");
        bf.append("        <tr>");
        // The left cell's width and height equal the left image's, with the image aligned to the
        // bottom-left corner.
        bf.append("            <td vAlign=bottom align=left width=" + imgleftWidth
                + " height=" + height + "><IMG ");
        bf.append("height=" + height + " width=" + imgleftWidth + " src="
                + leftimg + "></td>");
        // Width 100% lets this cell take all the room left between the two fixed-width image
        // cells.
        bf.append("            <td vAlign=top width=\"100%\" height=" + height
                + ">");
        bf.append("                <table cellSpacing=0 cellPadding=0 width=\"100%\" border=0>");
        bf.append("                    <tr>");
        // The upper row is an empty spacer, and the lower row carries headercolor. The coloured
        // band therefore sits below a blank band, and each band gets the same height value, for
        // example 40 and 40.
        bf.append("                        <td height=\"" + height + "\"></td>");
        bf.append("                    </tr>");
        bf.append("                    <tr>");
        bf
                .append("                        <td height=\"" + height + "\" ");
        bf.append("valign=\"top\" bgcolor=\"" + headercolor + "\"></td>");
        bf.append("                    </tr>");
        bf.append("                </table>");
        bf.append("            </td>");
        // The right cell reuses height but not imgrightWidth. Only the image itself gets that
        // width.
        bf.append("            <td align=right height=" + height
                + " vAlign=bottom><IMG ");
        bf.append("height=" + height + " width=" + imgrightWidth + " src="
                + rightimg + "></td>");
        bf.append("        </tr>");
        bf.append("    </table>");

        return bf.toString();

    }

    public String getHeaderleftimg() {
        return headerleftimg;
    }

    public void setHeaderleftimg(String headerleftimg) {
        this.headerleftimg = headerleftimg;
    }

    public String getHeaderrightimg() {
        return headerrightimg;
    }

    public void setHeaderrightimg(String headerrightimg) {
        this.headerrightimg = headerrightimg;
    }

    public String getHeaderleftimgwidth() {
        return headerleftimgwidth;
    }

    public void setHeaderleftimgwidth(String headerleftimgwidth) {
        this.headerleftimgwidth = headerleftimgwidth;
    }

    public String getHeaderrightimgwidth() {
        return headerrightimgwidth;
    }

    public void setHeaderrightimgwidth(String headerrightimgwidth) {
        this.headerrightimgwidth = headerrightimgwidth;
    }

    public String getHeaderheight() {
        return headerheight;
    }

    public void setHeaderheight(String headerheight) {
        this.headerheight = headerheight;
    }

    public String getHeadercolor() {
        return headercolor;
    }

    public void setHeadercolor(String headercolor) {
        this.headercolor = headercolor;
    }

    public boolean isShow() {
        return "true".equals(show);
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

}
