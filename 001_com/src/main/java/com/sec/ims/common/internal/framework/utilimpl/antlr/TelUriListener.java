/*
 * Declares one enter and one exit callback for each TelUriParser rule, on top of the generic
 * ParseTreeListener callbacks for every rule, terminals and error nodes. A ParseTreeWalker calls
 * enterX when it reaches a node of rule X and exitX after that node's children, so the calls nest
 * like the tree itself. For a node A with one child B, the order is enterA, enterB, B's children,
 * exitB, exitA.
 */
package com.sec.ims.common.internal.framework.utilimpl.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Implementations must supply every method. TelUriBaseListener does this with empty bodies, so a
 * rule method added here must also be added there.
 */
public interface TelUriListener extends ParseTreeListener {

    /**
     * When the walker runs over a finished tree, ctx already holds its children here, so the whole
     * subtree can be inspected even on entry.
     */
    void enterDomainlabel(TelUriParser.DomainlabelContext ctx);

    /**
     * Each exit method receives the same ctx object as its matching enter call, so state can be
     * keyed on the context instance between the two calls.
     */
    void exitDomainlabel(TelUriParser.DomainlabelContext ctx);

    void enterPct_encoded(TelUriParser.Pct_encodedContext ctx);

    void exitPct_encoded(TelUriParser.Pct_encodedContext ctx);

    void enterDescriptor(TelUriParser.DescriptorContext ctx);

    void exitDescriptor(TelUriParser.DescriptorContext ctx);

    void enterLocal_number_digits(TelUriParser.Local_number_digitsContext ctx);

    void exitLocal_number_digits(TelUriParser.Local_number_digitsContext ctx);

    void enterUnreserved(TelUriParser.UnreservedContext ctx);

    void exitUnreserved(TelUriParser.UnreservedContext ctx);

    void enterGlobal_number(TelUriParser.Global_numberContext ctx);

    void exitGlobal_number(TelUriParser.Global_numberContext ctx);

    void enterPar(TelUriParser.ParContext ctx);

    void exitPar(TelUriParser.ParContext ctx);

    void enterTelephone_subscriber(TelUriParser.Telephone_subscriberContext ctx);

    void exitTelephone_subscriber(TelUriParser.Telephone_subscriberContext ctx);

    /**
     * A rule that matched nothing in the input has no node, so its enter and exit methods are not
     * called at all. A missing callback therefore means that part was absent.
     */
    void enterTel_uri(TelUriParser.Tel_uriContext ctx);

    void exitTel_uri(TelUriParser.Tel_uriContext ctx);

    void enterDomainname(TelUriParser.DomainnameContext ctx);

    void exitDomainname(TelUriParser.DomainnameContext ctx);

    void enterParameter(TelUriParser.ParameterContext ctx);

    void exitParameter(TelUriParser.ParameterContext ctx);

    void enterVisual_separator(TelUriParser.Visual_separatorContext ctx);

    void exitVisual_separator(TelUriParser.Visual_separatorContext ctx);

    void enterAlpha(TelUriParser.AlphaContext ctx);

    void exitAlpha(TelUriParser.AlphaContext ctx);

    void enterPvalue(TelUriParser.PvalueContext ctx);

    void exitPvalue(TelUriParser.PvalueContext ctx);

    void enterParamchar(TelUriParser.ParamcharContext ctx);

    void exitParamchar(TelUriParser.ParamcharContext ctx);

    void enterPhonedigit_hex(TelUriParser.Phonedigit_hexContext ctx);

    void exitPhonedigit_hex(TelUriParser.Phonedigit_hexContext ctx);

    void enterLocal_number(TelUriParser.Local_numberContext ctx);

    void exitLocal_number(TelUriParser.Local_numberContext ctx);

    void enterAlphanum(TelUriParser.AlphanumContext ctx);

    void exitAlphanum(TelUriParser.AlphanumContext ctx);

    void enterMark(TelUriParser.MarkContext ctx);

    void exitMark(TelUriParser.MarkContext ctx);

    void enterReserved(TelUriParser.ReservedContext ctx);

    void exitReserved(TelUriParser.ReservedContext ctx);

    void enterHexdig(TelUriParser.HexdigContext ctx);

    void exitHexdig(TelUriParser.HexdigContext ctx);

    void enterDigit(TelUriParser.DigitContext ctx);

    void exitDigit(TelUriParser.DigitContext ctx);

    void enterExtension(TelUriParser.ExtensionContext ctx);

    void exitExtension(TelUriParser.ExtensionContext ctx);

    void enterToplabel(TelUriParser.ToplabelContext ctx);

    void exitToplabel(TelUriParser.ToplabelContext ctx);

    void enterStart(TelUriParser.StartContext ctx);

    void exitStart(TelUriParser.StartContext ctx);

    void enterContext(TelUriParser.ContextContext ctx);

    void exitContext(TelUriParser.ContextContext ctx);

    void enterIsdn_subaddress(TelUriParser.Isdn_subaddressContext ctx);

    void exitIsdn_subaddress(TelUriParser.Isdn_subaddressContext ctx);

    void enterPname(TelUriParser.PnameContext ctx);

    void exitPname(TelUriParser.PnameContext ctx);

    void enterGlobal_number_digits(TelUriParser.Global_number_digitsContext ctx);

    void exitGlobal_number_digits(TelUriParser.Global_number_digitsContext ctx);

    void enterUric(TelUriParser.UricContext ctx);

    void exitUric(TelUriParser.UricContext ctx);

    void enterParam_unreserved(TelUriParser.Param_unreservedContext ctx);

    void exitParam_unreserved(TelUriParser.Param_unreservedContext ctx);

    void enterPhonedigit(TelUriParser.PhonedigitContext ctx);

    void exitPhonedigit(TelUriParser.PhonedigitContext ctx);
}
