// Part of the stand-in for the Baidu map SDK's search services (Baidu's servers can't be had): the
// small place list that answers the stand-ins of reverse geocoding (GeoCoder, LocationClient's
// address) and city keyword search (PoiSearch). Coordinates are bd09ll, approximate.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** A point farther than this from every place has no address. */
    static final double MAX_DISTANCE_METERS = 50_000;

    // name | province | city | district | street | street number | latitude | longitude
    private static final String[] TABLE = {
            "天安门|北京市|北京市|东城区|东长安街||39.915119|116.403963",
            "北京西站|北京市|北京市|丰台区|莲花池东路|118号|39.901680|116.328380",
            "中关村广场|北京市|北京市|海淀区|中关村大街|27号|39.983980|116.316590",
            "国贸商城|北京市|北京市|朝阳区|建国门外大街|1号|39.915660|116.466270",
            "望京SOHO|北京市|北京市|朝阳区|阜通东大街|6号|40.002540|116.487360",
            "人民广场|上海市|上海市|黄浦区|人民大道|120号|31.238070|121.481600",
            "东方明珠|上海市|上海市|浦东新区|世纪大道|1号|31.245410|121.506420",
            "上海虹桥站|上海市|上海市|闵行区|申贵路|1500号|31.200600|121.327400",
            "徐家汇|上海市|上海市|徐汇区|肇嘉浜路|1111号|31.199200|121.443300",
            "广州塔|广东省|广州市|海珠区|阅江西路|222号|23.112520|113.331080",
            "广州南站|广东省|广州市|番禺区|南站北路||22.994110|113.276140",
            "天河城|广东省|广州市|天河区|天河路|208号|23.138090|113.330460",
            "深圳市民中心|广东省|深圳市|福田区|福中三路||22.549010|114.066060",
            "深圳北站|广东省|深圳市|龙华区|致远中路|28号|22.615220|114.036410",
            "世界之窗|广东省|深圳市|南山区|深南大道|9037号|22.540920|113.979950",
            "天府广场|四川省|成都市|青羊区|人民南路一段|86号|30.663350|104.072010",
            "成都东站|四川省|成都市|成华区|邛崃山路|333号|30.635180|104.147970",
            "春熙路|四川省|成都市|锦江区|春熙路||30.659990|104.087020",
            "西湖|浙江省|杭州市|西湖区|龙井路|1号|30.250440|120.155070",
            "杭州东站|浙江省|杭州市|上城区|天城路|1号|30.296150|120.219270",
    };

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : TABLE) {
            String[] f = row.split("\\|", -1);
            PLACES.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]), Double.parseDouble(f[7])));
        }
    }

    private Places() {
    }

    /** The place nearest to the point, or null when none is within MAX_DISTANCE_METERS. */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = MAX_DISTANCE_METERS;
        for (Place place : PLACES) {
            double d = distanceMeters(latitude, longitude, place.latitude, place.longitude);
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    /**
     * Places whose name or address holds the keyword, those of the city first; with cityLimit,
     * those of the city only. City names match when either holds the other ("北京" and "北京市").
     */
    public static List<Place> search(String city, String keyword, boolean cityLimit) {
        List<Place> inCity = new ArrayList<>();
        List<Place> elsewhere = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return inCity;
        }
        String key = keyword.trim().toLowerCase();
        for (Place place : PLACES) {
            if (!place.name.toLowerCase().contains(key) && !place.address().toLowerCase().contains(key)) {
                continue;
            }
            boolean sameCity = city != null && !city.isEmpty() && (place.city.contains(city) || city.contains(place.city));
            if (sameCity) {
                inCity.add(place);
            } else if (!cityLimit) {
                elsewhere.add(place);
            }
        }
        inCity.addAll(elsewhere);
        return inCity;
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String district, String street, String streetNumber,
              double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String address() {
            return city + district + street + streetNumber;
        }
    }
}
