/*
 * String codes for product types, plus predicates that test a code against them. Every predicate
 * calls constant.equals(code), so a null code gives false rather than throwing.
 */
package com.lantalio.atom.sighthome.model.response;

public class SightProductType {
    
    public static final String ONE_DAY_TOUR = "ONE_DAY_TOUR";
    public static final String SPU_ONE_DAY_TOUR = "SPU_ONE_DAY_TOUR";
    public static final String SPU_SHOW = "SPU_SHOW";
    public static final String SHOW = "SHOW";
    public static final String TICKET = "TICKET";
    public static final String HOTEL = "HOTEL";
    public static final String TEAM_DIRECT = "TEAM_DIRECT";
    public static final String SPU_TICKET_HOTEL = "SPU_TICKET_HOTEL";

    /**
     * A null ticket throws NullPointerException; otherwise the check runs on the ticket's
     * productType.
     */
    public static boolean needGoToProductDetail(Ticket ticket){
        return needGoToProductDetail(ticket.productType);
    }
    
    /**
     * True for five codes: ONE_DAY_TOUR, SHOW, HOTEL, TEAM_DIRECT and SPU_ONE_DAY_TOUR. TICKET,
     * SPU_SHOW and SPU_TICKET_HOTEL give false.
     */
    public static boolean needGoToProductDetail(String productType){
        return ONE_DAY_TOUR.equals(productType) || SHOW.equals(productType) || HOTEL.equals(productType)
                || TEAM_DIRECT.equals(productType) || SPU_ONE_DAY_TOUR.equals(productType);
    }
    
    public static boolean isProductTypeOneDayTour(String productType){
        return ONE_DAY_TOUR.equals(productType);
    }
    
    public static boolean isProductTypeShow(String productType){
        return SHOW.equals(productType);
    }
    
    public static boolean isProductTypeSpuShow (String productType) {
        return SPU_SHOW.equals(productType);
    }
    
    public static boolean isProductTypeTuan(String productType){
        return TEAM_DIRECT.equals(productType);
    }
    
    public static boolean isProductTypeHotel(String productType){
        return HOTEL.equals(productType);
    }
    
    public static boolean isProductTypeSpuOneDayTour(String productType){
        return SPU_ONE_DAY_TOUR.equals(productType);
    }

    /**
     * Matches only the SPU_TICKET_HOTEL code; plain HOTEL gives false.
     */
    public static boolean isProductTypeSpuHotel(String productType){
        return SPU_TICKET_HOTEL.equals(productType);
    }
    
    /**
     * Unlike isProductTypeOneDayTour, this also accepts the SPU variant, so both ONE_DAY_TOUR and
     * SPU_ONE_DAY_TOUR give true.
     */
    public static boolean isProductOneDayTour(String productType) {
        return ONE_DAY_TOUR.equals(productType) || SPU_ONE_DAY_TOUR.equals(productType);
    }
}
