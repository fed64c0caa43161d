/*
 * Turns a POI search reply into objects: the total count, the error code, a NetPoi per poi
 * element, a SearchItem per citysuggestion element and the text of each data element. startElement
 * opens a new record, characters gathers element text into one buffer, and endElement copies that
 * text into the open record and then empties the buffer. startDocument must run before any text
 * arrives because it creates the buffer. The loader reads the package-visible lists and fields
 * once parse returns.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PoiSaxHandler extends DefaultHandler {
    /**
     * Holds the text gathered since the last closing tag. It is created in startDocument and
     * emptied at the end of every endElement.
     */
    private StringBuilder textBuffer;
    /**
     * The record that POI field tags write into; each opening poi tag replaces it with a new
     * NetPoi.
     */
    private NetPoi currentPoi;
    /**
     * The record that city-suggestion field tags write into; each opening citysuggestion tag
     * replaces it.
     */
    private SearchItem currentCity;
    /**
     * Total taken from the count element. It stays 0 when the element is missing and becomes 0
     * when the text is not a bare integer, e.g. " 25" fails Integer.valueOf.
     */
    int count = 0;
    /**
     * Starts as "0000", so a reply with no errorcode element counts as success in the loader's
     * check.
     */
    String errorCode = "0000";
    ArrayList<NetPoi> pois = new ArrayList<>();
    ArrayList<SearchItem> citySuggestions = new ArrayList<>();
    /**
     * When true, shared tags such as name, ename and adcode fill currentPoi; when false, they fill
     * currentCity. The flag flips on each opening poi or citysuggestion tag.
     */
    private boolean inPoi = true;
    ArrayList<String> dataStrings = new ArrayList<>();

    /**
     * The loader argument is not stored.
     */
    PoiSaxHandler(PoiSearchLoader loader) {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may hand over one element's text in several calls, so each piece is appended
        // rather than assigned.
        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        int adcode;
        if ("count".equals(localName)) {
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    this.count = Integer.valueOf(text).intValue();
                } catch (Exception e) {
                    this.count = 0;
                }
            }
        } else if ("errorcode".equals(localName)) {
            // Trimmed so that surrounding whitespace does not break the loader's comparison with
            // "0000".
            this.errorCode = this.textBuffer.toString().trim();
        } else if ("pguid".equals(localName)) {
            if (this.inPoi) {
                // Fields that only a POI carries are dropped while a city suggestion is open.
                this.currentPoi.guid = this.textBuffer.toString();
            }
        } else if ("name".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.name = this.textBuffer.toString();
                if (this.currentPoi.name != null) {
                    this.currentPoi.name = this.currentPoi.name.trim();
                }
            } else {
                this.currentCity.name = this.textBuffer.toString();
                if (this.currentCity.name != null) {
                    this.currentCity.name = this.currentCity.name.trim();
                }
            }
        } else if ("ename".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.englishName = this.textBuffer.toString();
            } else {
                this.currentCity.englishName = this.textBuffer.toString();
            }
        } else if ("adcode".equals(localName)) {
            // Empty or non-integer text stores 0, either in the POI's adcode or in the
            // suggestion's id.
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                adcode = 0;
                try {
                    adcode = Integer.valueOf(text).intValue();
                } catch (Exception e) {
                }
            } else {
                adcode = 0;
            }
            if (this.inPoi) {
                this.currentPoi.adcode = adcode;
            } else {
                this.currentCity.id = adcode;
            }
        } else if ("address".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.address = this.textBuffer.toString();
            }
        } else if ("eaddress".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.englishAddress = this.textBuffer.toString();
            }
        } else if ("pname".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.provinceName = this.textBuffer.toString();
            } else {
                SearchItem searchItem = this.currentCity;
                this.textBuffer.toString();
            }
        } else if ("pename".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.provinceEnglishName = this.textBuffer.toString();
            } else {
                SearchItem searchItem2 = this.currentCity;
                this.textBuffer.toString();
            }
        } else if ("cname".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.cityName = this.textBuffer.toString();
            }
        } else if ("cename".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.cityEnglishName = this.textBuffer.toString();
            }
        } else if ("dname".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.districtName = this.textBuffer.toString();
            }
        } else if ("dename".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.districtEnglishName = this.textBuffer.toString();
            }
        } else if ("tel".equals(localName)) {
            if (this.inPoi) {
                this.currentPoi.tel = this.textBuffer.toString();
            }
        } else if ("x".equals(localName)) {
            if (this.inPoi) {
                String text = this.textBuffer.toString();
                if (text != null && text.length() > 0) {
                    try {
                        // The decimal value is scaled by one million and rounded, so "116.5"
                        // becomes 116500000. A parse failure stores 0, and empty text leaves the
                        // field unchanged.
                        this.currentPoi.x = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                    } catch (Exception e) {
                        this.currentPoi.x = 0;
                    }
                }
            }
        } else if ("y".equals(localName)) {
            if (this.inPoi) {
                String text = this.textBuffer.toString();
                if (text != null && text.length() > 0) {
                    try {
                        // Uses the same rule as x: scaled by one million and rounded, 0 when
                        // parsing fails, unchanged when the text is empty.
                        this.currentPoi.y = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                    } catch (Exception e) {
                        this.currentPoi.y = 0;
                    }
                }
            }
        } else if ("x_entr".equals(localName)) {
            // Entry and exit points use the same million scaling as x and y, but they are written
            // to currentPoi whichever kind of record is open.
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    this.currentPoi.entryX = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                } catch (Exception e) {
                    this.currentPoi.entryX = 0;
                }
            }
        } else if ("y_entr".equals(localName)) {
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    this.currentPoi.entryY = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                } catch (Exception e) {
                    this.currentPoi.entryY = 0;
                }
            }
        } else if ("x_exit".equals(localName)) {
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    this.currentPoi.exitX = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                } catch (Exception e) {
                    this.currentPoi.exitX = 0;
                }
            }
        } else if ("y_exit".equals(localName)) {
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    this.currentPoi.exitY = (int) Math.round(Double.parseDouble(text) * 1000000.0);
                } catch (Exception e) {
                    this.currentPoi.exitY = 0;
                }
            }
        } else if ("citycode".equals(localName)) {
            if (!this.inPoi) {
                SearchItem searchItem3 = this.currentCity;
                this.textBuffer.toString();
            }
        } else if ("resultnum".equals(localName)) {
            if (!this.inPoi) {
                String text = this.textBuffer.toString();
                if (text != null && text.length() > 0) {
                    try {
                        // The suggested city's result count; non-integer text gives 0.
                        this.currentCity.count = Integer.valueOf(text).intValue();
                    } catch (Exception e) {
                        this.currentCity.count = 0;
                    }
                }
            }
        } else if ("poi".equals(localName)) {
            // Closing a poi appends the finished record; later tags cannot change it because the
            // next poi tag creates a fresh object.
            this.pois.add(this.currentPoi);
        } else if ("citysuggestion".equals(localName)) {
            // Closing a citysuggestion appends the suggestion that was filled in since its opening
            // tag.
            this.citySuggestions.add(this.currentCity);
        } else if ("adcodesrc".equals(localName)) {
            String text = this.textBuffer.toString();
            if (text != null && text.length() > 0) {
                try {
                    Integer.valueOf(text).intValue();
                } catch (Exception e) {
                }
            }
        } else if ("data".equals(localName)) {
            // The text of every data element is kept in document order and handed to the loader as
            // its data strings.
            this.dataStrings.add(this.textBuffer.toString());
            if (Tool.LOG) {
                Tool.LOG_I("autonavi70_hmi", "[NetPoiDataLoaderHandler] endElement=" + this.textBuffer.toString());
            }
        }
        // The buffer is cleared only here and not at start tags, so text between one closing tag
        // and the next opening tag is counted in the next element's value. The loader strips
        // newlines before parsing for this reason, and name and errorcode are trimmed.
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() {
        // Creates the buffer for this document. The result lists are not reset here, so reusing a
        // handler would add to them.
        this.textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // An opening poi or citysuggestion tag starts a fresh record and sets which object the
        // following field tags fill.
        if ("poi".equalsIgnoreCase(localName)) {
            this.inPoi = true;
            this.currentPoi = new NetPoi();
        } else if ("citysuggestion".equalsIgnoreCase(localName)) {
            this.inPoi = false;
            this.currentCity = new SearchItem();
        }
    }
}
