/*
 * JSON model of the server config reply, with int flags for identity_switch and is_holiday. Nested
 * objects hold the package upgrade message and URL, and the report level rules as a list of levels
 * plus a greater-than threshold. A last nested object holds a link with url, title, icon and an
 * int array position.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

import java.util.List;

public class ServerConfig {

  @JsonProperty("suitable_age")
  public String suitableAge;
  @JsonProperty("identity_switch")
  public int idSwitch;
  @JsonProperty("is_holiday")
  public int isHoliday;
  @JsonProperty("package_upgrade")
  public PackageUpgrade packageUpgrade;
  @JsonProperty("report_level")
  public ReportLevel reportLevel;
  public Link link;

  public static class PackageUpgrade {

    public String message;
    public String url;
  }

  public static class ReportLevel {

    @JsonProperty("levels_in")
    public List<Integer> levelsIn;
    @JsonProperty("levels_greater_than")
    public int levelsGreaterThan;
  }

  public static class Link {

    public String url;
    public String title;
    public int[] position;
    public String icon;
  }
}
